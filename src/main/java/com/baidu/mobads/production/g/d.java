package com.baidu.mobads.production.g;

/**
 * Goes on with the splash on the main thread once its 3D resource is downloaded.
 */
class d implements Runnable
{

	final c a;

	d(c observer)
	{
		a = observer;
	}

	@Override
	public void run()
	{
		a.a_3.f(a.a_3.A + a.a_3.B);
	}
}
