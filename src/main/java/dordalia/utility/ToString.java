/*
 * Formats ints, integer lists, a Rect and time parts into space- or colon-separated strings.
 */
package dordalia.utility;

import android.graphics.Rect;

import java.util.ArrayList;

public class ToString 
{
	 /**
	  * Every value is followed by a space, so [3, 7] gives "3 7 " with a trailing space, and an
	  * empty list gives an empty string.
	  */
	 public static String ArrayListIntegerToString(ArrayList<Integer> mlistArray)
	 {
		 StringBuffer sb=new StringBuffer();
		 
		 for(int i=0;i< mlistArray.size();i++)
			 sb.append(String.valueOf(mlistArray.get(i))+" ");	
		 
		 return sb.substring(0);
	 }
 	 
	 public static String IntArrayToString(int[] mlistArray)
	 {
		 StringBuffer sb=new StringBuffer();
		 
		 for(int i=0;i< mlistArray.length;i++)
			 sb.append(mlistArray[i]+" ");	
		 
		 return sb.substring(0);
	 }
	 
	 public static String IntRectangleToString(Rect Rect)
	 {
		 return Rect.left+" "+Rect.top+" "+Rect.right+" "+Rect.bottom;
	 }
	 
	 /**
	  * Pads minutes and seconds to two digits but not hours or milliseconds; for example (1, 5,
	  * 30, 7) gives "1:05:30:7".
	  */
	 public static String TimeToString(int hhour,int mmin,int ssec,long mmilisec)
	 {
		 if(mmin<10 && ssec<10)
			 return hhour+":0"+mmin+":0"+ssec+":"+mmilisec;
		 if(mmin<10)
			 return hhour+":0"+mmin+":"+ssec+":"+mmilisec;
		 else if(ssec<10)
			 return hhour+":"+mmin+":0"+ssec+":"+mmilisec;
		 else
			 return hhour+":"+mmin+":"+ssec+":"+mmilisec;
	 }
}
