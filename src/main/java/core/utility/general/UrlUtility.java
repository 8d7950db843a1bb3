/*
 * Splits a URL string by hand into a host part and a query part at its third slash, and reads a
 * port number from the host part. The constructor does all the splitting once; getPortIfNeed then
 * works only on the stored host, and parserQueryUrl is a shortcut to the query part. getMimeType
 * stands apart, mapping the URL's file extension through the platform MimeTypeMap.
 */
package core.utility.general;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import core.manager.LogManager;

public class UrlUtility
{
    private String url = "";
    private String host = "";
    private String query = "";

    public UrlUtility(String url)
    {
        this.url = url;

        // host gathers characters up to and including the third '/', normally the slash after the
        // authority, and query takes everything after it; with fewer than three slashes, host is
        // the whole string and query is empty.
        int currentLocation = 0;
        int slashCount = 0;
        char[] chars = url.toCharArray();
        for (Character c : chars)
        {
            this.host += c;
            currentLocation++;

            if (c == '/')
                slashCount++;

            if (slashCount == 3)
                break;
        }
        this.query = url.substring(currentLocation);
    }

    public String getUrl()
    {
        return this.url;
    }

    public String getHost()
    {
        return this.host;
    }

    public String getQuery()
    {
        return query;
    }

    public int getPortIfNeed()
    {
        if (TextUtils.isEmpty(this.host))
            return 80; // Default xem app Server lấy port nào
        else
        {
            String temp = "";
            char[] chars = this.host.toCharArray();
            for (int i = chars.length - 1; i >= 0; i--)
            {
                char value = chars[i];
                // host keeps the trailing '/', which is not part of the port
                if (value == '/')
                    continue;
                if (value == ':')
                {
                    try
                    {
                        return Integer.valueOf(temp);
                    }
                    catch (Exception e)
                    {
                        LogManager.tagDefault().error(e.toString());
                        return 80; // Default xem app Server lấy port nào
                    }
                }
                temp = value + temp;
            }
            return 80; // Default xem app Server lấy port nào
        }
    }

    public static String getMimeType(String url)
    {
        String type;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Returns null when there is no extension or when the platform map has no type for it.
        if (extension != null)
        {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        else
            type = null;
        return type;
    }

    public static String parserQueryUrl(String url)
    {
        UrlUtility urlUtility = new UrlUtility(url);
        return urlUtility.getQuery();
    }
}
