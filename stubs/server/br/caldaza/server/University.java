package br.caldaza.server;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The university's records as read from university.json. The server changes them in place, and
 * {@link UniversityServer#reset()} reads the file again.
 * <p>
 * Dates in the file are "yyyy-MM-dd" or relative to the day the file is read: "hoje", "hoje+3",
 * "hoje-10". Times are "HH:mm". Weekdays are 1 (Sunday) to 7 (Saturday), as the app numbers them.
 * File contents and pictures are base64.
 */
public class University {

    static final ZoneId ZONE = ZoneId.of("America/Sao_Paulo");

    public Config config;
    public List<Student> students = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    /** Option lists for ratings, by the app's field name (NotasAvaliacaoAtendimento, ...). */
    public Map<String, List<KeyValue>> reviewOptions;
    /** Fixed option lists for form dropdowns whose options are loaded separately. */
    public Map<String, List<KeyValue>> dataSources;
    public List<AppointmentCategory> appointmentCategories = new ArrayList<>();
    public List<BlockedDay> blockedDays = new ArrayList<>();
    public List<Appointment> appointments = new ArrayList<>();
    public List<RequirementCategory> requirementCategories = new ArrayList<>();
    public List<Requirement> requirements = new ArrayList<>();
    public List<StoredFile> files = new ArrayList<>();
    public List<ExamBooking> examBookings = new ArrayList<>();
    public List<SlipEmail> slipEmails = new ArrayList<>();

    public static class Config {
        public String appToken, apiKey, institution;
        /** Keys and message codes the school record sends in Strings ("Rodape"). */
        public Map<String, String> recordMessages;
        /** Keys and message codes the presential exam dates send in Strings. */
        public Map<String, String> examMessages;
        public Map<String, String> slipStatusNames;
        public double lateFeePercent, monthlyInterestPercent;
        public String bankCode;
        public int feeSlipDueDays, examSeatsPerHour, maxOpenAppointments, maxAttachmentBytes;
        /** HTML with {nome}, {matricula}, {cpf}, {curso} and {campus} placeholders. */
        public String contractHtml;
    }

    public static class Student {
        public String registration, password, name, cpf, birthDate, email, phone, cellphone;
        public int courseCode;
        public String courseName;
        public int courseTypeCode;
        public String courseTypeName;
        /** "P" presential, "T" online. */
        public String modality;
        public int campusCode;
        public String campusName, statusCode, statusName, cardValidity;
        /** Base64 picture, or none. */
        public String photo;
        public boolean contractAccepted;
        public String contractDeviceId;
        /** Entitled by law to sit exams on other dates (AlunoDireito). */
        public boolean examEntitled;
        public List<Course> classes = new ArrayList<>();
        public List<Period> transcript = new ArrayList<>();
        public List<Slip> slips = new ArrayList<>();
    }

    /** A class the student attends this term. */
    public static class Course {
        public String code, name, group;
        /** "campus-block-room" for presential classes. */
        public String location;
        public boolean online;
        public int studentClassSeq, workload, absentHours;
        public double passMark;
        public boolean showSchedulingMessage;
        public List<Lesson> lessons = new ArrayList<>();
        public List<Mark> marks = new ArrayList<>();
        public List<Exam> exams = new ArrayList<>();
        public List<OnlineExam> onlineExams = new ArrayList<>();
    }

    public static class Lesson {
        public int weekday;
        public String start, end;
    }

    public static class Mark {
        public String type, order;
        public double value;
        public boolean absent;
        public String concept;
    }

    public static class Exam {
        public String code, date;
    }

    /** An online exam the student books a day and hour for. */
    public static class OnlineExam {
        public String type;
        public int periodSeq;
        public String from, to;
        public List<Integer> weekdays = new ArrayList<>();
        public List<Hour> hours = new ArrayList<>();
        public String campus, place;
    }

    public static class Hour {
        public String start, end;
    }

    public static class Period {
        public String name;
        public List<FinalMark> subjects = new ArrayList<>();
    }

    public static class FinalMark {
        public String name;
        /** "8,5", or "-" when there is no mark. */
        public String mark;
        public String status;
    }

    public static class Slip {
        public String number;
        /** 1 paid, 4/5/6 pending. */
        public int status;
        public String type, dueDate;
        public double value;
        public String paidDate;
        public double paidValue;
        /** When set, the slip cannot be sent by e-mail and the app shows why. */
        public String emailMessage;
    }

    public static class Message {
        public String application, code;
        public List<String> texts = new ArrayList<>();
    }

    public static class Banner {
        public int id;
        public String title, target, from, to, image;
    }

    public static class KeyValue {
        @SerializedName("Key")
        public String key;
        @SerializedName("Value")
        public String value;

        public KeyValue() {
        }

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class AppointmentCategory {
        public int code;
        public String name;
        public List<AppointmentType> types = new ArrayList<>();
    }

    public static class AppointmentType {
        public int code;
        public String name;
        public List<KeyValue> reasons = new ArrayList<>();
        public List<Integer> weekdays = new ArrayList<>();
        public List<String> hours = new ArrayList<>();
        public int slotMinutes, daysAhead;
    }

    public static class BlockedDay {
        public String date, text;
    }

    public static class Appointment {
        public String seq, registration;
        public int type, reason;
        public String date, start, end;
        /** "Agendado", "Atendido" or "Cancelado". */
        public String status;
        public boolean walkIn;
        public String note, answer, cancelReason;
        public Rating rating;
    }

    public static class Rating {
        public int mark, justification;
        public String note;
    }

    public static class RequirementCategory {
        public int code;
        public String name;
        public List<RequirementType> types = new ArrayList<>();
    }

    public static class RequirementType {
        public int code;
        public String name, observation, instructions, tips, details;
        /** Refused while the student has an overdue slip. */
        public boolean requiresNoDebt;
        public String deniedMessage;
        public int solutionDays;
        public boolean attachmentRequired, attachmentAllowed;
        public String declarationText;
        public Fee fee;
        public List<Field> fields = new ArrayList<>();
    }

    public static class Fee {
        public String name;
        public double value, discountPercent;
        public List<KeyValue> methods = new ArrayList<>();
    }

    /** A form field; values hold its options, limits, or {"TipoFonteDados": source name}. */
    public static class Field {
        public int seq, code;
        public String name, control;
        public int order;
        public boolean required;
        public List<KeyValue> values = new ArrayList<>();
    }

    public static class Requirement {
        public int seq;
        public String registration;
        public int type;
        public String date, status, solutionDate, rationale, answer;
        public Rating rating;
        public String paymentMethod, slip;
        public Declaration declaration;
    }

    public static class Declaration {
        public int seq;
        public String fileName, content;
    }

    /** An attachment; requirement stays null until the requirement it was sent for is filed. */
    public static class StoredFile {
        public int code;
        public String registration;
        public Integer requirement;
        public String name, content;
    }

    public static class ExamBooking {
        public String registration;
        public int studentClassSeq;
        public String type;
        public int periodSeq;
        public String date;
        public int hour;
    }

    public static class SlipEmail {
        public String registration, slip, email, sentAt;
    }

    static University read(Path file, Gson gson) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, University.class);
        }
    }

    public Student student(String registration) {
        for (Student student : students) {
            if (student.registration.equals(registration)) {
                return student;
            }
        }
        return null;
    }

    /** Reads a date of the file: "yyyy-MM-dd", "hoje", "hoje+N" or "hoje-N". */
    public static LocalDate day(String text) {
        if (text.startsWith("hoje")) {
            String offset = text.substring(4);
            return today().plusDays(offset.isEmpty() ? 0 : Long.parseLong(offset.replace("+", "")));
        }
        return LocalDate.parse(text);
    }

    /** The clock's day, or the day (yyyy-MM-dd) that the setting "university.today" names. */
    public static LocalDate today() {
        String fixed = System.getProperty("university.today");
        return fixed == null ? LocalDate.now(ZONE) : LocalDate.parse(fixed);
    }

    /** Midnight GMT of the day in epoch milliseconds, as AppUtils.millisToDate reads it. */
    public static String millis(LocalDate date) {
        return String.valueOf(date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
    }

    public static String brazilian(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public static String money(double value) {
        return String.format(new Locale("pt", "BR"), "R$ %,.2f", value);
    }
}
