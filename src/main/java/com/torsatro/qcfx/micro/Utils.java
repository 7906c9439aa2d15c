/*
 * Static helpers around one stored context, plus resource lookups, unit conversion, gallery
 * saving, input filtering and format checks. init must run first: it stores the application
 * context from BaseApplication and the given context, and getContext, getIdentifier and the
 * methods built on them read those fields. The 18-digit ID check runs validate18Idcard through
 * checkProvinceid, convertCharToInt, getPowerSum and getCheckCodeBySum in that order.
 * getAgeByPsptNo reads the same number's birth-date digits to compute an age.
 */
package com.torsatro.qcfx.micro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Application context. getContext prefers it, and getIdentifier uses it alone.
     */
    private static Context sContext;
    /**
     * The context passed to init, returned by getContext only while sContext is null.
     */
    private static Context sActivity;

    /**
     * Allowed values for the first two ID digits. checkProvinceid accepts a prefix only if it
     * equals one of these.
     */
    private static String[] cityCode = {"11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43",
            "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63",
            "64", "65", "71", "81", "82", "91"};

    public static void init(Context context) {
        // Both fields are overwritten on every call. sContext comes from BaseApplication whatever
        // the argument is.
        sContext = BaseApplication.getContext();
        sActivity = context;
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }
    public static int getInt(int id) {
        return getContext().getResources().getInteger(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static <T> T checkNotNull(T reference) {
        // Throws a NullPointerException with no message on null, and otherwise returns the
        // argument, so the check can be used inline.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        return sActivity;
    }

    public static boolean isMobile(String mobile) {

        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // Requires exactly eleven digits: 1, then one of 3, 4, 5, 7, 8 or 9, then nine more. A
        // second digit of 2, or a twelfth digit, fails.
        if (mobile.matches("[1][345789]\\d{9}")) {

            return true;

        } else return false;
    }


    public static void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Needed because getContext usually returns the application context, and starting an
        // activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    // 判断应用是否处于前台
    public static boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String packageName = getContext().getPackageName();
        if (appProcesses != null && !appProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process named exactly as the package counts, and only at
                // IMPORTANCE_FOREGROUND. A visible or service process, or another process of the
                // app, gives false.
                if (appProcess.processName.equals(packageName) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getIdentifier(String name, String type) {
        // Reads sContext directly rather than calling getContext, so it throws if init has not set
        // it. It returns 0 when no resource of that name and type exists.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static int getDimenDp(Context context, String name) {
        // Unlike getIdentifier, a missing name throws IllegalArgumentException here instead of
        // yielding 0.
        int dimenId = getIdentifierhjl(context, "dimen", name);
        // getDimension returns pixels for the current screen, and px2dp converts them back to dp.
        return px2dp(context, context.getResources().getDimension(dimenId));
    }

    private static int getIdentifierhjl(Context context, String type, String name) {
        final int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0)
            throw new IllegalArgumentException(type + " not found, name: \"" + name + "\"");

        return id;
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the density cannot be read, the pixel value is returned unconverted, only
            // truncated to int.
            return (int) pxValue;
        }
        // Adding 0.5 before the cast rounds to the nearest value: 45 px at density 2.0 gives 22.5
        // + 0.5, which is 23 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 保存方法
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }
        try {
            // insertImage returns the content URI string of the new gallery entry. The current
            // time in milliseconds in the title keeps repeated saves apart.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "hjl_quick_" + System.currentTimeMillis() + ".jpeg", "share_live");
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
            Toast.makeText(context, "您的账号密码已保存到手机相册", Toast.LENGTH_SHORT).show();
            // The saved file, as the gallery's record of the image names it.
            Cursor cursor = context.getContentResolver().query(Uri.parse(url), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read. An empty result falls through to return null, as
                    // do a null or recycled bitmap and any exception.
                    if (cursor.moveToFirst()) return new File(cursor.getString(0));
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "ltt saveBitmapFile0 Exception:" + e.getMessage().toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 输入特殊字符过滤  InputFilter初始化
     */
    public static void setEditTextInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher matcher = pattern.matcher(source.toString());
                // Returning "" drops the whole inserted chunk when it contains any listed
                // character, so pasting "ab#c" inserts nothing. Returning null accepts the input
                // unchanged.
                return matcher.find() ? "" : null;
            }
        };
        // setFilters replaces any filters already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 包含字符串的Toast
     */
    public static void showShort(Context context, String msg) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }


    //--------------------------------------------身份证验证 start------------------------------------------
    private static boolean isDigital(String str) {
        // The * also lets the empty string match.
        return str.matches("^[0-9]*$");
    }

    public static int getAgeByPsptNo(String psptNo) {
        int age = 0;
        //获取用户输入的出生日期
        String psptNoStr = psptNo.substring(6, 14);
        //获取系统当前日期
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        //将获取系统当前日期格式化为字符串
        String currentTime = formatter.format(date);
        //检验是否输入为空
        if (psptNoStr != null) {
            //截取系统当前日期的年、月、日
            String year1 = currentTime.split("-")[0];
            String month1 = currentTime.split("-")[1];
            String day1 = currentTime.split("-")[2];

            //截取出生日期的年、月、日
            String year2 = psptNoStr.substring(0, 4);
            String month2 = psptNoStr.substring(4, 6);
            String day2 = psptNoStr.substring(6);
            //计算年龄，如果年份相差小于等于0，则返回0
            if (Integer.parseInt(year1) - Integer.parseInt(year2) <= 0) {
                age = 0;
            } else if (Integer.parseInt(month1) - Integer.parseInt(month2) > 0) {
                //当前月份已过出生月份，年龄为年份差
                age = Integer.parseInt(year1) - Integer.parseInt(year2);
            } else if (Integer.parseInt(month1) - Integer.parseInt(month2) < 0) {
                //当前月份未到出生月份，年份差减1
                age = Integer.parseInt(year1) - Integer.parseInt(year2) - 1;
            } else if (Integer.parseInt(day1) - Integer.parseInt(day2) >= 0) {
                //年、月相等，但此时应判断day字段
                age = Integer.parseInt(year1) - Integer.parseInt(year2);
            } else {
                age = Integer.parseInt(year1) - Integer.parseInt(year2) - 1;
            }
        }
        return age;
    }

    public static boolean validate18Idcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        //非18位为假
        if (idcard.length() != 18) {
            Log.e("IdCardUtils", "身份证位数不正确!");
            return false;
        }
        //获取前17位
        String idcard17 = idcard.substring(0, 17);
        //前17位全部为数字
        if (!isDigital(idcard17)) {
            return false;
        }
        //校验省份代码
        String provinceid = idcard.substring(0, 2);
        if (!checkProvinceid(provinceid)) {
            return false;
        }

        //校验日期
        String birthday = idcard.substring(6, 14);
        // SimpleDateFormat parses leniently, so month 02 with day 30 becomes a March date. That
        // date formats back differently and is rejected by the comparison below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            String tmpDate = sdf.format(sdf.parse(birthday));
            if (!tmpDate.equals(birthday)) {
                //日期格式对比返回错误
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        //---------------------------------校验码部分--------------------------------------
        String lastCode = idcard.substring(17); //得到最后一位身份证号码

        // convertCharToInt cannot throw here, because the first 17 characters were already checked
        // to be digits.
        int[] iw_list = convertCharToInt(idcard17.toCharArray());//前十七位转为数字数组
        int iSum = getPowerSum(iw_list);
        // The weighted sum modulo 11 picks the check character. For example, a sum of 100 leaves
        // 1, so the 18th character must be "0".
        String checkCode = getCheckCodeBySum(iSum);//获取效验码
        if (checkCode == null) {
            //效验码未找到
            return false;
        }

        // The comparison ignores case, so a final "X" matches the "x" returned for remainder 2.
        if (!lastCode.equalsIgnoreCase(checkCode)) {
            //验证结果
            return false;
        }

        return true;
    }

    private static boolean checkProvinceid(String provinceid) {
        for (String id : cityCode) {
            if (id.equals(provinceid)) {
                return true;
            }
        }
        return false;
    }

    //-------------------------------校验码算法部分-----------------------------------------------
    //加权因子
    private static int[] power = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 转换字符数组为数字数组(将char类型的字符转换为int)
     */
    private static int[] convertCharToInt(char[] carr) throws NumberFormatException {
        int[] iArr = new int[carr.length];
        int count = 0;
        for (char c : carr) {
            // Throws NumberFormatException for any char that is not a digit.
            iArr[count++] = Integer.parseInt(String.valueOf(c));
        }
        return iArr;
    }

    private static int getPowerSum(int[] iw) {
        int iSum = 0;
        //在idcard前17位基础上进行加权求和
        if (power.length != iw.length) {
            return iSum;
        }
        for (int i = 0; i < iw.length; i++) {
            for (int j = 0; j < power.length; j++) {
                if (i == j) {
                    iSum = iSum + iw[i] * power[j];
                }
            }
        }
        return iSum;
    }

    /**
     * 将 power 和值与 11 取模获得余数进行校验码判断
     *
     * @param iSum
     * @return 校验位
     */
    private static String getCheckCodeBySum(int iSum) {
        String checkCode = null;
        // Every remainder from 0 to 10 has a case, so the non-negative sums from getPowerSum
        // always get a check character.
        switch (iSum % 11) {
            case 10:
                checkCode = "2";
                break;
            case 9:
                checkCode = "3";
                break;
            case 8:
                checkCode = "4";
                break;
            case 7:
                checkCode = "5";
                break;
            case 6:
                checkCode = "6";
                break;
            case 5:
                checkCode = "7";
                break;
            case 4:
                checkCode = "8";
                break;
            case 3:
                checkCode = "9";
                break;
            case 2:
                checkCode = "x";
                break;
            case 1:
                checkCode = "0";
                break;
            case 0:
                checkCode = "1";
                break;
        }
        return checkCode;
    }

    /**
     * 当前年、月(+1)、日数值之和
     */
    public static int getThisDataTime() {
        Calendar ca = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. Different days can give the same value:
        // month 1 day 2 and month 2 day 1 of one year both add 3 to the year.
        return ca.get(Calendar.YEAR) + (ca.get(Calendar.MONTH) + 1) + ca.get(Calendar.DATE);
    }

    /**
     * 正则表达式验证　是否全部为数字
     *
     * @param str
     * @return true 为全是数字
     */
    public static boolean isNumeric(String str) {
        // The empty string also matches, so "" returns true. A null argument throws from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * True when any package PackageManager lists has exactly this name. The scan continues past a
     * match, which does not change the result.
     */
    public static boolean isInstallWx(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        boolean is = false;
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm"))
                    is = true;
            }
        }
        return is;
    }

    /**
     * 是否安装快看玩
     */
    public static boolean isInstallKKW(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        boolean is = false;
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.hjy.kkwanyx"))
                    is = true;
            }
        }
        return is;
    }

    /**
     * md5 32位 摘要(十六进制小写)
     */
    public static String md5Decode32(String content) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] message;
        try {
            // Hashes the UTF-8 bytes, so the digest does not depend on the platform's default
            // charset.
            message = digest.digest(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        int length = 0;
        StringBuilder md5 = new StringBuilder(32);
        while (length < message.length) {
            // & 0xff turns the signed byte into 0 to 255. Values below 0x10 get a leading zero so
            // each byte gives two hex digits, for example 0x0a gives "0a". The 16-byte digest
            // therefore always yields 32 characters.
            int temp = message[length] & 0xff;
            if (temp < 0x10) {
                md5.append("0");
            }
            md5.append(Integer.toHexString(temp));
            length++;
        }
        return md5.toString();
    }

    /**
     * 对特殊字符进行编码
     */
    private String encoderText(String text) {

        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解码特殊字符
     */
    public static String decodeText(String text) {
        try {
            // Decodes as UTF-8: "+" becomes a space and "%xx" escapes become bytes. Malformed
            // escapes throw IllegalArgumentException, which is not caught here; only the
            // unsupported-encoding case returns "".
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
