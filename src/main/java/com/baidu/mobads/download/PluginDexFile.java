/*
 * Represents a downloaded plugin file on disk that can be checked against a signed token and then
 * loaded as dex code. When a VersionInfo is given, the constructor parses a public key. verify()
 * hashes the file, decrypts the token with that key and compares the two. getLoadedClass() loads
 * the file through a DexClassLoader and caches the resulting class. The loader itself is kept in a
 * static field readable through getDexClassLoader(), so the most recent load replaces it for every
 * caller.
 */
package com.baidu.mobads.download;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.baidu.mobads.config.AdConfig;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 插件文件，负责校验并通过 DexClassLoader 加载
 */
public class PluginDexFile extends File
{
	private VersionInfo info;
	private PublicKey publicKey;
	private Class<?> loadedClass = null;
	private static DexClassLoader dexLoader = null;
	private Context context = null;
	
	private IXAdLogger logger = null;
	
	public PluginDexFile(String path, Context context){
		this(path,context,null);
	}
	
	public PluginDexFile(String path, Context context, VersionInfo info){
		super(path);
		this.context = context;
		this.info = info;
		logger = XAdSDKFoundationFacade.getInstance().getAdLogger(); 
		// Without a VersionInfo there is no token to check, so no key is parsed and publicKey
		// stays null.
		if (info != null){
			try{
				u796.֏("");
				String rsa = u796.֏("");
				this.publicKey = parsePublicKey(rsa);
			}catch (Exception e) {
				this.publicKey = null;
			}
		}
	}
	
	private String computeMd5(File f){
		String fval = "";
		InputStream fis = null;
		
		try {
			fis = new FileInputStream(f);
			MessageDigest md = MessageDigest.getInstance(u796.֏(""));
			DigestInputStream dis = new DigestInputStream(fis, md);
			byte[] b = new byte[4096];
			
			while (true){
				int count = dis.read(b);
				if (count == -1 ){
					break;
				}
			}
			
			b = md.digest();
			
			for (int i = 0; i < b.length; i++) {
				// OR-ing 0x100 forces three hex digits and substring(1) drops the leading 1,
				// keeping leading zeros: byte 0x0a becomes 0x10a, then "10a", then "0a".
				String s = Integer.toString((b[i] & 0xff) | 0x100, 16).substring(1);
				fval = fval + s;
			}
			
		}catch (Exception ex){
			logger.e(u796.֏(""), ex.getMessage());
		}finally{
			if (fis != null){
				try {
					fis.close();
				} catch (Exception e) {
					logger.e(u796.֏(""), e.getMessage());
				}
			}
		}
		
		// Lowercase hex of the digest, or an empty string if opening, reading or hashing failed.
		return fval;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Class<?> loadDexClass(File f){
		logger.d(u796.֏(""), u796.֏("") + Build.VERSION.RELEASE);
		Class<?> clazz = null;
		try {
			// Locking on RemoteContainerLoader.class serialises this load with other code
			// synchronizing on that class, so dexLoader and the AdConfig timings are not
			// interleaved.
			synchronized (RemoteContainerLoader.class) {
				String path = f.getAbsolutePath();
				ClassLoader parent = this.getClass().getClassLoader();
				String dataDir = context.getFilesDir().getAbsolutePath();
				String optimizeDir = u796.֏("");
				AdConfig.dexLoadStartMillis = System.currentTimeMillis();
				// The app's files directory serves as the optimized-output directory; the
				// timestamps around this call record how long creating the loader took.
				DexClassLoader loader = new DexClassLoader(path,dataDir ,null,parent);
				AdConfig.dexLoadEndMillis = System.currentTimeMillis();
				dexLoader = loader;
				logger.i(u796.֏(""), u796.֏("") + path + u796.֏("") + parent + u796.֏("") + dataDir
						+ u796.֏("") + loader + u796.֏("")
						+ f.length() + u796.֏("")
						+ f.list());
				// Initialize is true, so the class's static initializers run now, inside the lock;
				// any exception leaves clazz null and is only logged.
				clazz = Class.forName(u796.֏(""), true, loader);
			}
		}catch (Exception ex){
			String msg = ex.getMessage();
			logger.e(u796.֏(""), msg);
		}
		logger.i(u796.֏(""), u796.֏("") + f.getAbsolutePath()+ u796.֏("") + clazz);
		return clazz;
	}
	
	
	private String decrypt(String cipherText) { 
		String out = null; 
		if (publicKey != null) { 
			byte[] in = Base64.decode(cipherText, Base64.DEFAULT); 
			try { 
				Cipher cipher = Cipher.getInstance(u796.֏("")); 
				cipher.init(Cipher.DECRYPT_MODE, publicKey); 
				byte[] deBytes = cipher.doFinal(in); 
				// The decrypted text is trimmed, so surrounding whitespace does not affect the
				// comparison in verify.
				out = new String(deBytes, u796.֏("")).trim(); 
			} catch (Exception ex) { 
				logger.e(u796.֏(""), ex); 
			} 
		} 
		return out; 
	} 
	
	private static PublicKey parsePublicKey(String string) 
		throws Exception 
	{
		try {
			byte[] buffer = Base64.decode(string, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(u796.֏(""));
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			return keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(u796.֏(""));
		} catch (InvalidKeySpecException e) {
			throw new Exception(u796.֏(""));
		} catch (NullPointerException e) { 
			throw new Exception(u796.֏(""));
		} 
	}

	/**
	 * 外部访问器
	 */
	public static DexClassLoader getDexClassLoader(){
		return dexLoader;
	}
	
	
	protected void verify() throws RemoteContainerLoader.LoadException{
		
		if (info == null) {
			u796.֏("");
			u796.֏("");
			return;
		}
		
		File f = new File(this.getAbsolutePath());
		String fileMd5 = computeMd5(f);
		
		String token = decrypt(info.getToken());
		// A case-insensitive match lets an uppercase hex token equal the lowercase digest from
		// computeMd5.
		if (token == null || !token.equalsIgnoreCase(fileMd5)) {
			throw new RemoteContainerLoader.LoadException(u796.֏("") + fileMd5+ u796.֏("") + token );
		}
	}
	
	protected void moveTo(String newname){
		File dest = new File(newname);
		this.renameTo(dest);
	}
	
	protected Class<?> getLoadedClass(){
		// Loads once per instance; a null result is not cached, so a later call tries again, but
		// by then the file has been deleted.
		if (this.loadedClass == null){
			File f = new File(this.getAbsolutePath());
			Class<?> c;
			try {
				c = loadDexClass(f);
				this.loadedClass = c;
				if (c == null) {
					f.delete();
				}
			} catch (Exception ex) {
				f.delete();
			}
		}
		
		return this.loadedClass;
	}

	protected double getVersion(){
		if (this.info == null){
			return 0;
		}else{
			return this.info.getVersion();
		}
	}
}
