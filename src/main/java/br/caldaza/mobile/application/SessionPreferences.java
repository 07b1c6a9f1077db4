/*
 * Stores the signed-in user's token, profile and course data as key-value pairs in a
 * SecurePreferences store held by a single shared instance. Every getter returns an empty string,
 * or 0 for the int code, when its key was never written. Setters save with apply, which returns
 * before the write reaches disk, while removeKey and clear use commit and finish writing before
 * returning. A few setters reformat their input through AppUtils, so those getters return the
 * reformatted text rather than what was passed in.
 */
package br.caldaza.mobile.application;

import android.content.Context;
import android.content.SharedPreferences;

import br.caldaza.mobile.util.AppUtils;

/**
 * Implementation of the user session storage.
 */

public class SessionPreferences implements UserSession {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UserSession sharedInstance = null;
    private SharedPreferences preferences;

    private SessionPreferences(Context context) {
        this.preferences = new com.securepreferences.SecurePreferences(context);
    }

    /**
     * The first call wraps the application context, so the store never holds an Activity; contexts
     * passed on later calls are ignored.
     */
    public static UserSession getInstance(Context context) {
        if (sharedInstance == null)
            sharedInstance = new SessionPreferences(context.getApplicationContext());

        return sharedInstance;
    }

    @Override
    public String getToken() {
        return preferences.getString("token", "");
    }

    @Override
    public void setCourseTypeCode(int code) {
        preferences.edit().putInt("courseTypeCode", code).apply();
    }

    @Override
    public void setToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    @Override
    public String getUserStatus() {
        return preferences.getString("userStatus", "");
    }

    @Override
    public void setActualCourseCode(int code) {
        preferences.edit().putInt("actualCourseCode", code).apply();
    }

    @Override
    public void setUserStatus(String userStatus) {
        preferences.edit().putString("userStatus", userStatus).apply();
    }

    @Override
    public void setCampusCode(int code) {
        // Stored under campusCod, so removeKey must be given that exact string to drop it.
        preferences.edit().putInt("campusCod", code).apply();
    }

    @Override
    public void removeKey(String key) {
        // The key must match one of the literal names used in this class, such as token or
        // userCPF; commit writes the removal synchronously before returning.
        preferences.edit().remove(key).commit();
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means a non-empty token; since getToken defaults to an empty string, a missing
        // token reads as logged out, as does one set to an empty string.
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    @Override
    public void clear() {
        // Drops every key at once, including profile and course data, not just the token.
        preferences.edit().clear().commit();
    }

    @Override
    public void setAvatar(String avatar) {
        preferences.edit().putString("avatar", avatar).apply();
    }

    @Override
    public String getAvatar() {
        return preferences.getString("avatar", "");
    }

    @Override
    public void setUserName(String userName) {
        preferences.edit().putString("userName", userName).apply();
    }

    @Override
    public void setCourseTypeName(String courseTypeName) {
        preferences.edit().putString("courseTypeName", courseTypeName).apply();
    }

    @Override
    public boolean hasAvatar() {
        // Relies on the empty-string default of getAvatar, so an unset avatar gives false.
        return !getAvatar().isEmpty();
    }

    @Override
    public String getUserName() {
        return preferences.getString("userName", "");
    }

    @Override
    public void setCourseModality(String modality) {
        preferences.edit().putString("courseModality", modality).apply();
    }

    @Override
    public String getCourseTypeName() {
        return preferences.getString("courseTypeName", "");
    }

    @Override
    public void setCourseName(String courseName) {
        preferences.edit().putString("courseName", courseName).apply();
    }

    @Override
    public int getCourseTypeCode() {
        return preferences.getInt("courseTypeCode", 0);
    }

    @Override
    public void setCampusName(String campusName) {
        preferences.edit().putString("campusName", campusName).apply();
    }

    @Override
    public String getCourseModality() {
        return preferences.getString("courseModality", "");
    }

    @Override
    public void setRegistration(String registration) {
        preferences.edit().putString("registration", registration).apply();
    }

    @Override
    public String getCourseName() {
        return preferences.getString("courseName", "");
    }

    @Override
    public void setBornDate(String bornDate) {
        // Stores the result of AppUtils.millisToDate, so the input must be in the form that method
        // accepts and getBornDate returns the converted text.
        preferences.edit().putString("bornDate", AppUtils.millisToDate(bornDate)).apply();
    }

    @Override
    public String getCampusName() {
        return preferences.getString("campusName", "");
    }

    @Override
    public void setUserCpf(String cpf) {
        // The stored value is the output of AppUtils.maskCpf, so getUserCpf returns the masked
        // form.
        preferences.edit().putString("userCPF", AppUtils.maskCpf(cpf)).apply();
    }

    @Override
    public String getRegistration() {
        return preferences.getString("registration", "");
    }

    @Override
    public void setStudentCellphone(String cellphone) {
        preferences.edit().putString("studentCellphone", cellphone).apply();
    }

    @Override
    public String getBornDate() {
        return preferences.getString("bornDate", "");
    }

    @Override
    public void setStudentPhone(String phone) {
        preferences.edit().putString("studentPhone", phone).apply();
    }

    @Override
    public String getUserCpf() {
        return preferences.getString("userCPF", "");
    }

    @Override
    public void setStudentEmail(String email) {
        preferences.edit().putString("studentEmail", email).apply();
    }

    @Override
    public String getStudentCellphone() {
        return preferences.getString("studentCellphone", "");
    }

    @Override
    public void setExpDate(String expDate) {
        // Converted with AppUtils.millisToDate like the birth date, so getExpDate returns the
        // converted text.
        preferences.edit().putString("expDate", AppUtils.millisToDate(expDate)).apply();
    }

    @Override
    public String getStudentPhone() {
        return preferences.getString("studentPhone", "");
    }

    @Override
    public String getStudentEmail() {
        return preferences.getString("studentEmail", "");
    }

    @Override
    public String getExpDate() {
        return preferences.getString("expDate", "");
    }
}
