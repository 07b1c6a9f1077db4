/*
 * Contract for reading and writing the signed-in user's stored token, profile and course fields,
 * implemented by SessionPreferences and reached through CaldazaApp.getUserSession. Getters return
 * stored values and setters replace them; removeKey deletes one entry by its storage name, and
 * clear removes all of them.
 */
package br.caldaza.mobile.application;

/**
 * Interface defining the stored user data
 */

public interface UserSession {

    String getToken();

    void setCourseTypeCode(int code);

    void setToken(String token);

    String getUserStatus();

    void setActualCourseCode(int code);

    void setUserStatus(String userStatus);

    void setCampusCode(int code);

    void removeKey(String key);

    /**
     * In SessionPreferences this is true only when the stored token is non-empty.
     */
    boolean isLoggedIn();

    void clear();

    void setAvatar(String avatar);

    String getAvatar();

    void setUserName(String userName);

    void setCourseTypeName(String courseTypeName);

    boolean hasAvatar();

    String getUserName();

    void setCourseModality(String modality);

    String getCourseTypeName();

    void setCourseName(String courseName);

    int getCourseTypeCode();

    void setCampusName(String campusName);

    String getCourseModality();

    void setRegistration(String registration);

    String getCourseName();

    void setBornDate(String bornDate);

    String getCampusName();

    void setUserCpf(String cpf);

    String getRegistration();

    void setStudentCellphone(String cellphone);

    String getBornDate();

    void setStudentPhone(String phone);

    String getUserCpf();

    void setStudentEmail(String email);

    String getStudentCellphone();

    void setExpDate(String expDate);

    String getStudentPhone();

    String getStudentEmail();

    String getExpDate();
}
