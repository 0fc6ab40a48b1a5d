package com.baidu.mobads.production.g;

/**
 * Goes on with the splash on the main thread once its 3D resource is downloaded.
 */
class ResourceReadyTask implements Runnable
{

	final ResourceDownloadObserver a;

	ResourceReadyTask(ResourceDownloadObserver observer)
	{
		a = observer;
	}

	@Override
	public void run()
	{
		// A + B is the same folder and file name the download wrote to.
		a.a_3.f(a.a_3.A + a.a_3.B);
	}
}
