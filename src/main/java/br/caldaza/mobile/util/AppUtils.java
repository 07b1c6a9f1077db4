/*
 * Static helpers for the app's date strings, avatar storage, hashing and text masks. The date
 * helpers pass epoch milliseconds around as decimal strings. dateToMillis reads dd/MM/yyyy at GMT
 * midnight, and millisToDate formats back in UTC, so a date survives the round trip. The avatar is
 * written under the hidden user directory that getUserDir creates on demand.
 */
package br.caldaza.mobile.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import br.caldaza.mobile.domain.model.Lesson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

    public static long timestamp = 0;

    // Agora
    public static String formatHttpDate() {
        // English day and month names and a fixed GMT zone give the form used in HTTP date
        // headers, whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(AppUtils.now());
    }

    /**
     * Replaces any earlier avatar.jpg in the user directory with the bitmap as a quality-100 JPEG.
     * Returns a file URI string, or null if writing fails.
     */
    public static String saveAvatar(Bitmap bmp) {
        File file = new File(getUserDir(), "avatar.jpg");
        String path = null;

        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            path = "file:///" + file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    public static String md5(String s) {
        try {
            // Returns 32 lowercase hex characters. getBytes uses the platform default charset, and
            // null is returned if MD5 is unavailable.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF keeps a negative byte positive, so -1 becomes 255, giving "ff"
                // rather than a sign-extended value.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Values below 16 are left-padded, so 0x0A gives "0a" and every byte contributes
                // two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Long now() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public static String dateToMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        String dateAsString = null;

        try {
            // The result is the millisecond count as a string, e.g. "01/01/1970" gives "0".
            // Unparseable input leaves it null.
            dateAsString = Long.valueOf(format.parse(date).getTime()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateAsString;
    }

    public static File getUserDir() {
        File sdCard = Environment.getExternalStorageDirectory();

        // A hidden .Caldaza/.user folder on external storage, created on first use.
        File dir = new File(sdCard, ".Caldaza" + File.separator + ".user" + File.separator);

        if (dir.exists() == false) {
            dir.mkdirs();
        }

        return dir;
    }

    /** formato dd/MM/yyyy */
    public static String millisToDate(String millis) {

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // "0" gives "01/01/1970". A non-numeric string throws NumberFormatException, as in the
        // time helpers below.
        return format.format(new Date(Long.parseLong(millis)));
    }

    public static String millisToBrasiliaTime(String millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH'h'mm", Locale.ENGLISH);
        // A fixed three-hour offset with no daylight rule, so "0" gives "21h00".
        format.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
        Date date = new Date(Long.parseLong(millis));
        return format.format(date);
    }

    public static String millisToTime(String millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH'h'mm", Locale.ENGLISH);
        // Same format without the offset, so "0" gives "00h00".
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(Long.parseLong(millis));
        return format.format(date);
    }

    public static Lesson buildDayModel(String dateMillis) {
        Lesson day = new Lesson();
        // The key is the Portuguese weekday, day and month joined by underscores and is parsed by
        // Lesson. The raw millisecond string becomes the name.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE_dd_MMM", new Locale("pt", "PT"));
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        day.parseKey(formatter.format(new Date(Long.parseLong(dateMillis))));
        day.setName(dateMillis);
        return day;
    }

    public static String maskCpf(String cpf) {
        String masked = "";
        try {
            // An 11-digit string such as "12345678901" becomes "123.456.789-01". Digits past
            // eleven are dropped, and shorter input throws, is logged and yields "".
            String bloco1 = cpf.substring(0, 3);
            String bloco2 = cpf.substring(3, 6);
            String bloco3 = cpf.substring(6, 9);
            String bloco4 = cpf.substring(9, 11);
            masked = bloco1 + "." + bloco2 + "." + bloco3 + "-" + bloco4;
        } catch (Exception e) {
            Log.e("cpfMask", cpf);
            e.printStackTrace();
        }
        return masked;
    }

    public static String slugify(String label) {
        // Lowercases and then capitalises each word, so "SAO PAULO" becomes "Sao Paulo".
        return org.apache.commons.lang3.text.WordUtils.capitalize(label.toLowerCase()).trim();
    }

    public static String maskPhone(String telefone) {
        // "1234567890" gives "(12) 3456 - 7890"; a number too short to mask (none stored) is kept.
        if (telefone.length() < 6) return telefone;
        return "(" + telefone.substring(0, 2) + ") " + telefone.substring(2, 6) + " - " + telefone.substring(6, telefone.length());
    }

}
