/*
 * Reads the device's network hardware address, trying the wlan0 interface first, then eth0, and
 * returning "unknown" when neither gives a value. readAll and readFile are plain helpers that load
 * a whole file as text.
 */
package com.selnevo.support.framework.common;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class DeviceUtils {
    public static String getMacAddress() {
        String macSerial = "";
        String str = "";

        Process pp = null;
        try {
            // Only the first line of the command output is kept, trimmed; any failure leaves the
            // result empty.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
        } catch (Exception ex) {
        } finally {
            if (pp != null) {
                pp.destroy();
            }
        }


        if (macSerial == null || "".equals(macSerial)) {
            try {
                // Keeps 17 characters, the length of a six-byte colon-separated address, which
                // drops the trailing newline. A shorter file throws and is caught, and unlike the
                // wlan0 value this one is upper-cased.
                String fileStr = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
                return fileStr;
            } catch (Exception e) {
            }
        }

        if (macSerial == null || "".equals(macSerial)) {
            return "unknown";
        }

        return macSerial;
    }

    public static String readAll(Reader rdr) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int n;
        // Reads in 4096-character chunks until read returns -1 at end of stream.
        n = rdr.read(buf);
        while (n >= 0) {
            sb.append(buf, 0, n);
            n = rdr.read(buf);
        }
        return sb.toString();
    }

    public static String readFile(String file) throws Exception {
        Reader rdr = new FileReader(file);
        String contents = readAll(rdr);
        rdr.close();
        return contents;
    }
}
