/*
 * Lazily builds one IXAdContainerFactory by reflectively calling the given class's Context
 * constructor, then passes it the debug flag and shake version. The factory sits in a static
 * field, so all loaders share whichever instance was built first until reset() clears it. Failures
 * during construction surface as RemoteContainerLoader.LoadException.
 */
package com.baidu.mobads.download;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import java.lang.reflect.Constructor;

/**
 * 远程广告容器工厂的加载器
 */
public class ContainerFactoryLoader
{
	private Class<?> factoryClass = null;
	private static IXAdContainerFactory factory = null;
	private Context context = null;
	private double shakeVersion = 0;
	private Boolean debugMode;
	
	//加载的容器的版本号
	public double remoteVersion = 0.1;
	
	private IXAdLogger logger = null;
	
	public ContainerFactoryLoader(Class<?> factoryClass,Context applicationContext,double shakeVersion,Boolean debugMode){
		logger = XAdSDKFoundationFacade.getInstance().getAdLogger(); 
		this.factoryClass = factoryClass;
		this.context = applicationContext;
		this.shakeVersion = shakeVersion;
		this.debugMode = debugMode;
	}
	
	public IXAdContainerFactory getFactory() throws RemoteContainerLoader.LoadException{
		if (factory == null){
			try{
				Class<?>[] parametersTypes= new Class<?>[]{Context.class};
				Constructor<?> cons = factoryClass.getDeclaredConstructor(parametersTypes);
				// The field is assigned before the calls below, so if one of them throws, later
				// getFactory calls return this instance without retrying. Only the loader that
				// builds the factory updates its own remoteVersion.
				factory = (IXAdContainerFactory) cons.newInstance(new Object[]{context});
				remoteVersion = factory.getRemoteVersion();
				factory.setDebugMode(debugMode);
				factory.handleShakeVersion(this.shakeVersion,u796.֏(""));
			}catch(Throwable ex){
				String err = u796.֏("");
				logger.w(err, ex.getMessage());
				throw new RemoteContainerLoader.LoadException(u796.֏("") + ex.getMessage());
			}
		}
		return factory;
	}
	
	public void reset(){
		factory = null;
	}
	
}
