package core.utility.general;

import core.manager.LogManager;

public class SleepUtility
{
	public static void sleep(Object... arrays)
	{
		try
		{
			// The first argument, in ms, may be any number. The default is 2700.
			Thread.sleep((arrays != null && arrays.length > 0) ? ((Number) arrays[0]).longValue() : 2700);
		}
		catch (InterruptedException i)
		{
			LogManager.tagDefault().error(i.toString());
			Thread.currentThread().interrupt();
		}
		catch (Exception e)
		{
			LogManager.tagDefault().error(e.toString());
		}
	}
}
