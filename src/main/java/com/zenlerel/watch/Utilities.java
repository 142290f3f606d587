/*
 * Resolves a resource ID from its name and type within the app's own package, returning -1 only if
 * the lookup throws; getIdentifier itself returns 0 when no such resource exists.
 */
package com.zenlerel.watch;

import android.content.Context;

public class Utilities {

    public static int getResIdFromName(Context context, String resName, String resType)
    {
        int resId = -1;
        try{
            resId = context.getResources().getIdentifier(resName, resType,
                    context.getPackageName());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resId;
    }
}
