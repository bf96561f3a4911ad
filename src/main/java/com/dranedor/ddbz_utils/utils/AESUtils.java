/*
 * Builds a request signature and encrypts response text. generateSign joins decoded literals, the
 * app version name, the device id, the timestamp and keyStr, then URL-encodes and hashes the
 * result through HashUtil. respEncrypt uses keyStr and ivStr as key and IV bytes for a Cipher and
 * returns trimmed Base64. Both methods read the same two static strings, which are set once at
 * class load.
 */
package com.dranedor.ddbz_utils.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import guard.core.text.decode.StringDecoder;
import app.common.device.app.HashUtil;
import app.common.device.app.Logger;
import app.core.system.base.AppRuntime;
import app.core.system.util.AppInfo;
import app.core.system.util.DeviceUtils;

@Keep
public class AESUtils {

    /**
     * Shared by both methods: keyStr goes at the end of the signature input and also supplies the
     * cipher key bytes, while ivStr supplies the IV.
     */
    private static String keyStr = StringDecoder.decode("");
    private static String ivStr = StringDecoder.decode("");
    /***
     * 生成请求签名：版本号、设备标识、时间戳与密钥拼接后经 URL 编码再签名
     *
     * @param timeStamp 时间戳
     */
    public static String generateSign(long timeStamp) {
        String retSign = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(AppInfo.INSTANCE.getVersionName(AppRuntime.INSTANCE.getContext()));
            sb.append(StringDecoder.decode(""));
            sb.append(DeviceUtils.INSTANCE.getDeviceId());
            sb.append(StringDecoder.decode(""));
            sb.append(timeStamp);
            sb.append(StringDecoder.decode(""));
            sb.append(keyStr);
            retSign = HashUtil.hash(URLEncoder.encode(sb.toString(), StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure is caught here; it is logged, and null is returned because
            // retSign keeps its initial value.
            Logger.INSTANCE.e(StringDecoder.decode(""), StringDecoder.decode("")+e);
        }
        return retSign;
    }

    // 用密钥与向量加密后返回 Base64 文本
    public static String respEncrypt(String response) throws Exception {
        // Null or empty input returns an empty string without creating a cipher.
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        byte[] keyB = keyStr.getBytes();
        SecretKeySpec skey = new SecretKeySpec(keyB, StringDecoder.decode(""));

        IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.ENCRYPT_MODE, skey, iv);

        byte[] encrypted = cipher.doFinal(response.getBytes());

        // The trim removes the line break that Base64.DEFAULT output can end with.
        return Base64.encodeToString(encrypted, Base64.DEFAULT).trim();
    }

}
