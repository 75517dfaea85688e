/*
 * Encrypts and decrypts whole files with DES, deriving the key from the bytes of the string given
 * to the constructor, so a file decrypts only with the string it was encrypted with. encrypt pulls
 * plaintext through a CipherInputStream and copies it out; decrypt pushes ciphertext through a
 * CipherOutputStream. Both use the provider's default mode and padding for "DES".
 */
package com.quanerel.fileexploer.common;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptFile {
    /**
     * DESKeySpec reads the first 8 bytes of this string and throws if it is shorter; each method
     * catches that like any other error.
     */
    private String sKey = "";

    public EncryptFile(String sKey) {
        this.sKey = sKey;
    }

    /**
     * @param srcFile 源文件路径
     * @param destFile 目标文件路径
     * @Description: 加密文件
     */

    public boolean encrypt(String srcFile, String destFile) {
        Log.i("main", "开始加密");
        try {

            DESKeySpec desKey = new DESKeySpec(sKey.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key key = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            InputStream is = new FileInputStream(srcFile);
            OutputStream out = new FileOutputStream(destFile);
            CipherInputStream cis = new CipherInputStream(is, cipher);
            byte[] buffer = new byte[1024];
            int r;
            // The cipher's final padded block is emitted when the source is exhausted, before read
            // reports the end.
            while ((r = cis.read(buffer)) > 0) {
                out.write(buffer, 0, r);
            }
            cis.close();
            is.close();
            out.close();
            Log.i("main", "加密完成======");
            return true;
        } catch (Exception e) {
            // Any exception, such as a missing source file, is logged and reported as false
            // instead of being thrown.
            Log.i("main", "加密异常========" + e);
            return false;
        }
    }

    /**
     * @param srcFile 传入加密文件
     * @param destFile 解密后的目标文件
     * @Title: decrypt
     */
    public void decrypt(String srcFile, String destFile) {
        Log.i("main", "开始解密======destFile===" + destFile);
        File saveFile = new File(destFile);
        try {
            // Creates the destination up front; FileOutputStream below truncates it either way.
            if (!saveFile.exists()) {
                saveFile.createNewFile();
                Log.i("main", "创建文件");
            }
            DESKeySpec desKey = new DESKeySpec(sKey.getBytes());

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            Key key = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] buffer = new byte[1024];
            int r;
            InputStream is = new FileInputStream(srcFile);
            OutputStream out = new FileOutputStream(destFile);

            CipherOutputStream cos = new CipherOutputStream(out, cipher);

            while ((r = is.read(buffer)) >= 0) {
                cos.write(buffer, 0, r);
            }
            // Closing the cipher stream runs the final decryption step, which strips the padding,
            // and also closes out, so it must come before out.close.
            cos.close();
            is.close();
            out.close();
            Log.i("main", "解密==完成====");
        } catch (Exception e) {
            // Errors are only logged and the method returns normally.
            Log.i("main", "解密异常========" + e);
        }
    }
}
