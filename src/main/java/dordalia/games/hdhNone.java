/*
 * Paints only the game logo, centered by Module.DrawImageAtMiddle with autoScaleLogo.
 */
package dordalia.games;

import dordalia.config.hdhData;
import dordalia.utility.Module;

public class hdhNone
{
    public static void Paint()
    {
        Module.DrawImageAtMiddle(hdhData.game.bitmapLogo, Module.autoScaleLogo);
    }
}
