/*
 * Host side (Robolectric): Robolectric's AssetManager.list gives every file below a folder of the
 * assets ("ahmadi/t.xml"), where a device gives the folder's own entries ("ahmadi"). This shadow
 * keeps Robolectric's asset manager and gives list the device's answer. Registered in
 * robolectric.properties.
 */
package ir.pellafen.moharam.host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> entries = new LinkedHashSet<String>();
        for (String entry : ShadowArscAssetManager14.nativeList(ptr, path))
            entries.add(entry.split("/")[0]);
        return entries.toArray(new String[0]);
    }
}
