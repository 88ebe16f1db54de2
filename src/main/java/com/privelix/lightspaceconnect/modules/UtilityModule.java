/*
 * Exposes two constants to JavaScript. One is a string produced by Base64-decoding an embedded
 * constant and XOR-ing the result with a short repeating key. The other reports whether the OS is
 * Android Q (API 29) or later, the level it treats as supporting dark mode.
 */
package com.privelix.lightspaceconnect.modules;

import android.os.Build;
import android.util.Base64;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

public class UtilityModule extends ReactContextBaseJavaModule {
    private static final String secretKey = "ZnEYaXE7anYTTFMgQ1M4bAEmG3nNth6WxefieExLM3gRcOZaP6pmYeNlymeLXckzO3XglDBUG0PGM59EsogOG1/jBYlYlfkT8J2FTx8A8WcUSKTxlB4PnJTWlANLuHQK38Sw9VzziYcGn7gHVgPLPFsXVSKYid0YJSrR085Zj9oAHCRZGUcMCX0EJzvU0wOJJoLA9BnhdNdElJqIcbxKDcuIEt0p9QyJXQ4Ji8oLZGuSV2fUSOTjaDOQflKVhuxW7OBQN1YDoAmSJJND7juO7J1es78ENceF7jjRIkjGS7Pq1DaVYpmifDbljXXYLkQCRs7U7Adl9m5SW1OPb6ahvUbiQWVzB5/OAK6eZsEramcYgzDJVH9dKTcJKGbAE2uD0VFP6G2U5mYg8WzZKAwVhYsF04xypYpNZ52Rp66RXCmZz0VOBn8h72kD5voPgD5rGlskpMYL44ZNFSowD7HVEo6CBezKTwqNj6dFOgJZdt4B2uMYrgjdlcExTR7OsD5vrbAh5uTlbc==";

    UtilityModule(ReactApplicationContext calllingContext) {
        super(calllingContext);
    }

    // XORs each character with a repeating key
    private static String encryptDecrypt(String input) {
        // The key cycles over the input: character i uses key[i % 3], so indices 0, 3 and 6 use
        // 'K' and indices 1 and 4 use 'E'. Applying the same XOR twice restores the input, so one
        // function both encodes and decodes.
        char[] key = {'K', 'E', 'Y'};
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            // XOR acts on 16-bit chars, not on bytes, so the result depends on how the input was
            // first decoded into characters.
            output.append((char) (ch ^ key[i % key.length]));
        }

        return output.toString();
    }

    public static String getPublicKey() {
        try {
            // The Base64 bytes are read as UTF-8 before the XOR step.
            byte[] data = Base64.decode(secretKey, Base64.DEFAULT);
            return encryptDecrypt(new String(data, "UTF-8"));
        } catch (Exception e) {
            // Any decoding failure returns an empty string instead of throwing into getConstants.
            return "";
        }
    }

    private static Boolean supportDarkMode() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Both values are computed each time getConstants runs, not cached.
        constants.put("PUBLIC_KEY", getPublicKey());
        constants.put("USE_THEME", supportDarkMode());
        return constants;
    }


    @Override
    public String getName() {
        return "UtilityModule";
    }
}
