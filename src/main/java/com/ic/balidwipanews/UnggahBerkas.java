package com.ic.balidwipanews;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files chosen with the system's picker travel to the server as Base64 text in a form field.
 */
public class UnggahBerkas {

    public static String base64(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return Base64.encodeToString(buf.toByteArray(), Base64.NO_WRAP);
    }
}
