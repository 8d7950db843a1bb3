package core.utility.general;

import core.manager.LogManager;

public class SleepUtility
{
	public static void sleep(Object... arrays)
	{
		try
		{
			// The first argument, in ms, must be a Long; an Integer throws ClassCastException,
			// which is only logged. The default is 2700.
			Thread.sleep((arrays != null && arrays.length > 0) ? (long) arrays[0] : 2700);
		}
		catch (InterruptedException i)
		{
			LogManager.tagDefault().error(i.toString());
		}
		catch (Exception e)
		{
			LogManager.tagDefault().error(e.toString());
		}
	}
}
