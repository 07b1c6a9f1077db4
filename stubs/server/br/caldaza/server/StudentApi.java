/*
 * Implements the student-facing requests: each handler takes a Call, reads its body or variables,
 * and returns a response object built with ok, obj or plain lists, or throws what refused or
 * declined return. State is shared through call.data(): students, exam bookings, slip e-mails and
 * banners are read and changed in place, and logIn and logOut add and remove tokens in
 * call.sessions(). Online exam booking goes bookableExams, examDays, examHours, bookExam. Each
 * step looks up the course and exam again from the sequence numbers sent, and openDays and
 * freeHours recompute availability from examBookings every time. Slip values and digitable lines
 * are derived on request from the due date and today.
 */
package br.caldaza.server;

import static br.caldaza.server.University.brazilian;
import static br.caldaza.server.University.day;
import static br.caldaza.server.University.millis;
import static br.caldaza.server.University.today;
import static br.caldaza.server.UniversityServer.declined;
import static br.caldaza.server.UniversityServer.number;
import static br.caldaza.server.UniversityServer.obj;
import static br.caldaza.server.UniversityServer.ok;
import static br.caldaza.server.UniversityServer.refused;
import static br.caldaza.server.UniversityServer.text;

import br.caldaza.server.University.Course;
import br.caldaza.server.University.ExamBooking;
import br.caldaza.server.University.FinalMark;
import br.caldaza.server.University.Hour;
import br.caldaza.server.University.Lesson;
import br.caldaza.server.University.Mark;
import br.caldaza.server.University.OnlineExam;
import br.caldaza.server.University.Period;
import br.caldaza.server.University.Slip;
import br.caldaza.server.University.Student;
import br.caldaza.server.UniversityServer.Call;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** The student's own records: log in, data, marks, timetable, exams, bank slips, contract, banners. */
class StudentApi {

    /**
     * Locale with a comma as the decimal separator, used by decimal and cr.
     */
    private static final Locale BRAZIL = new Locale("pt", "BR");

    private final UniversityServer server;

    StudentApi(UniversityServer server) {
        this.server = server;
    }

    // ------------------------------------------------------------------------
    // Session and student data
    // ------------------------------------------------------------------------

    Object logIn(Call call) {
        JsonObject body = call.json();
        // An unknown registration and a wrong password both end in the same refusal, so neither
        // case can be told apart from the reply.
        Student student = call.data().student(text(body, "CodMatricula"));
        if (student == null || !student.password.equals(text(body, "Senha"))) {
            throw refused("Matrícula ou senha inválida.");
        }
        // The session maps the new token to the registration, not to the Student object.
        String token = server.newToken();
        call.sessions().put(token, student.registration);
        return ok("Token", token, "CodSituacaoAluno", student.statusCode);
    }

    /** Registrations of the person with this CPF (any mask) and birth date (midnight GMT millis). */
    Object registrations(Call call) {
        // Stripping non-digits lets "123.456.789-09" and "12345678909" match the same stored CPF.
        String cpf = digits(call.var("identity"));
        long birth = call.longVar("date_of_birth");
        List<Object> found = new ArrayList<>();
        for (Student student : call.data().students) {
            // The stored birth date goes through the same day/millis conversion the app uses, so
            // the comparison is between equal longs.
            if (digits(student.cpf).equals(cpf) && Long.parseLong(millis(day(student.birthDate))) == birth) {
                found.add(obj("NomeCurso", student.courseName, "NomeCampus", student.campusName,
                        "CodMatricula", student.registration, "NomeInstituicao", call.data().config.institution,
                        "NomeTipoCurso", student.courseTypeName, "NomeSituacao", student.statusName));
            }
        }
        // No match is a refusal rather than an empty list.
        if (found.isEmpty()) {
            throw refused("Nenhuma matrícula encontrada para o CPF e a data de nascimento informados.");
        }
        return found;
    }

    Object serverTime(Call call) {
        return ok("Value", String.valueOf(System.currentTimeMillis()));
    }

    Object logOut(Call call) {
        call.sessions().remove(call.token());
        return ok("Message", "Sessão encerrada.");
    }

    Object studentData(Call call) {
        Student s = call.student;
        return ok("Nome", s.name, "CodCursoAtual", s.courseCode, "NomeCurso", s.courseName,
                "CodCampusAtual", s.campusCode, "NomeCampus", s.campusName, "CodMatricula", s.registration,
                "CodTipoCurso", s.courseTypeCode, "Email", s.email, "DataNascimento", millis(day(s.birthDate)),
                "Cpf", s.cpf, "Telefone", s.phone, "TelefoneCelular", s.cellphone,
                "ValidadeCarteirinha", millis(day(s.cardValidity)), "TipoCursoNome", s.courseTypeName,
                "ModalidadeCurso", s.modality);
    }

    Object contract(Call call) {
        Student s = call.student;
        // Every occurrence of each placeholder in the configured HTML is replaced with the
        // student's value.
        String html = call.data().config.contractHtml.replace("{nome}", s.name).replace("{matricula}", s.registration)
                .replace("{cpf}", s.cpf).replace("{curso}", s.courseName).replace("{campus}", s.campusName);
        return new UniversityServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    Object acceptContract(Call call) {
        JsonObject body = call.json();
        // Only the exact text "true" counts as acceptance; "True" or "1" is refused.
        if (!text(body, "Aceito").equals("true")) {
            throw refused("Para continuar, marque a opção de aceite do contrato.");
        }
        call.student.contractAccepted = true;
        call.student.contractDeviceId = text(body, "DeviceId");
        return ok("Value", "Contrato aceito com sucesso.");
    }

    Object photo(Call call) {
        String photo = call.student.photo;
        if (photo == null || photo.isEmpty()) {
            throw declined("Nenhuma foto cadastrada.");
        }
        // The photo is kept as Base64 text and decoded back to bytes for the reply.
        return ok("Value", Base64.getDecoder().decode(photo));
    }

    /** The body is a bare JSON array of the picture's bytes as 0..255. */
    Object savePhoto(Call call) {
        JsonElement body = call.jsonBody();
        // An empty array or a body that is not an array is refused before anything is stored.
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw refused("Envie a foto.");
        }
        byte[] bytes = new byte[body.getAsJsonArray().size()];
        for (int i = 0; i < bytes.length; i++) {
            int value = body.getAsJsonArray().get(i).getAsInt();
            if (value < 0 || value > 255) {
                throw refused("Foto inválida.");
            }
            // The cast keeps the low eight bits, so 200 is stored as the byte -56 and comes back
            // as the same pattern.
            bytes[i] = (byte) value;
        }
        // The photo is replaced only after every element has passed the range check, so an invalid
        // element leaves the old photo in place.
        call.student.photo = Base64.getEncoder().encodeToString(bytes);
        return ok("Value", "Foto atualizada com sucesso.");
    }

    // ------------------------------------------------------------------------
    // Marks, attendance, school record, timetable
    // ------------------------------------------------------------------------

    /** The app shows ValMedia as the mark and compares it with ValNota, the pass mark (Grade). */
    Object grades(Call call) {
        List<Object> list = new ArrayList<>();
        for (Course course : call.student.classes) {
            for (Mark mark : course.marks) {
                // One row per mark; an absent mark sends ValMedia 0 whatever its value is, and a
                // null concept is sent as an empty string.
                list.add(obj("CodDisciplina", course.code, "NomDisciplina", course.name, "CodTurma", course.group,
                        "CodTipoAvaliacao", mark.type, "IndFalta", mark.absent,
                        "ValorConceito", mark.concept == null ? "" : mark.concept, "ValNota", course.passMark,
                        "NumOrdemAvaliacao", mark.order, "ValMedia", mark.absent ? 0 : mark.value));
            }
        }
        return list;
    }

    Object attendance(Call call) {
        List<Object> list = new ArrayList<>();
        for (Course course : call.student.classes) {
            // Courses with no workload are left out, which also keeps the division below from
            // dividing by zero.
            if (course.workload > 0) {
                // For example, workload 60 with 4.5 absent hours gives 92.5, sent as "92,5"; with
                // 6 absent hours it gives 90.0, sent as "90".
                double present = 100.0 * (course.workload - course.absentHours) / course.workload;
                list.add(obj("Disciplina", course.name, "CargaHoraria", String.valueOf(course.workload),
                        "PercentualFrequencia", decimal(present, 1)));
            }
        }
        return list;
    }

    /**
     * Each period's CR is the mean of its final marks; the overall CR the mean of all of them. A
     * record with no mark is refused.
     */
    Object schoolRecord(Call call) {
        List<Object> periods = new ArrayList<>();
        double total = 0;
        int count = 0;
        for (Period period : call.student.transcript) {
            List<Object> subjects = new ArrayList<>();
            double sum = 0;
            int marks = 0;
            for (FinalMark subject : period.subjects) {
                subjects.add(obj("NomeDisciplina", subject.name, "NotaFinal", subject.mark,
                        "CodSituacaoAlunoTurma", subject.status));
                // A mark of "-" is listed with the subject but kept out of both means.
                if (!subject.mark.trim().equals("-")) {
                    // Marks may use a decimal comma: "7,5" is read as 7.5.
                    sum += Double.parseDouble(subject.mark.trim().replace(',', '.'));
                    marks++;
                }
            }
            // The overall CR is weighted by mark count, not the mean of period CRs. Marks 8 and 6
            // in one period and 10 in another give period CRs "7,00" and "10,00", and overall 24/3
            // = "8,00", not 8.50.
            total += sum;
            count += marks;
            periods.add(obj("Periodo", obj("NomeFantasia", period.name, "NumeroCrPeriodo", cr(sum, marks)),
                    "Disciplinas", subjects));
        }
        // The refusal depends on marks, not periods: periods whose marks are all "-" still lead to
        // it.
        if (count == 0) {
            throw refused("Não há histórico escolar para esta matrícula.");
        }
        return obj("NumeroCrGeral", cr(total, count), "Historico", periods,
                "Strings", keyCodes(call.data().config.recordMessages));
    }

    /** Class times go as milliseconds of the day, which HorarioAulaResponse turns into "HHhmm". */
    Object timetable(Call call) {
        List<Object> list = new ArrayList<>();
        for (Course course : call.student.classes) {
            List<Object> times = new ArrayList<>();
            for (Lesson lesson : course.lessons) {
                // Times must parse as LocalTime, e.g. "08:30", which becomes 30600000.
                times.add(obj("InicioAula", timeMillis(lesson.start), "FimAula", timeMillis(lesson.end),
                        "CodDiaSemana", String.valueOf(lesson.weekday)));
            }
            list.add(obj("Codigo", course.code, "Disciplina", course.name, "Turma", course.group,
                    "Local", course.online ? "" : course.location, "DisciplinaOnline", course.online, "Horario", times));
        }
        return list;
    }

    Object messages(Call call) {
        String code = call.var("codigoMensagem");
        List<Object> list = new ArrayList<>();
        for (University.Message message : call.data().messages) {
            // The application number must always match; an empty codigoMensagem returns all of
            // that application's messages.
            if (message.application.equals(call.var("numAplicacao")) && (code.isEmpty() || message.code.equals(code))) {
                list.add(obj("Codigo", message.code, "Mensagens", message.texts));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------------
    // Exam dates and online exam booking
    // ------------------------------------------------------------------------

    Object presentialExams(Call call) {
        List<Object> disciplines = new ArrayList<>();
        for (Course course : call.student.classes) {
            // Online courses and courses with no exam dates are left out.
            if (!course.online && !course.exams.isEmpty()) {
                List<Object> exams = new ArrayList<>();
                // Exams are ordered by date and sent as ISO dates, e.g. "2025-03-14" style
                // yyyy-MM-dd.
                course.exams.stream().sorted(Comparator.comparing(exam -> day(exam.date))).forEach(exam ->
                        exams.add(obj("CodigoDaAvaliacao", exam.code, "DataDaAvaliacao", day(exam.date).toString())));
                disciplines.add(obj("NomeDaDisciplina", course.name,
                        "ExibirMensagemAgendamento", course.showSchedulingMessage, "Provas", exams));
            }
        }
        return ok("AlunoDireito", call.student.examEntitled, "Disciplinas", disciplines,
                "Strings", keyCodes(call.data().config.examMessages));
    }

    /** The online exams the student has booked, by campus and discipline. */
    Object onlineExams(Call call) {
        // The TreeMap orders campuses by name. Each inner LinkedHashMap keeps disciplines in the
        // order their first booking appears in the date-and-hour sorted stream.
        Map<String, Map<String, List<Object>>> campuses = new TreeMap<>();
        call.data().examBookings.stream()
                .filter(booking -> booking.registration.equals(call.student.registration))
                .sorted(Comparator.comparing((ExamBooking booking) -> day(booking.date)).thenComparing(booking -> booking.hour))
                .forEach(booking -> {
                    // If any of the student's bookings names a course or exam that cannot be
                    // found, the lookup throws and the whole list is refused.
                    Course course = course(call.student, booking.studentClassSeq);
                    OnlineExam exam = onlineExam(course, booking.type, booking.periodSeq);
                    // booking.hour is an index into the exam's hours list.
                    Hour hour = exam.hours.get(booking.hour);
                    campuses.computeIfAbsent(exam.campus, campus -> new LinkedHashMap<>())
                            .computeIfAbsent(course.name, name -> new ArrayList<>())
                            .add(obj("TipoAvaliacao", exam.type, "DataAgendamento", day(booking.date).toString(),
                                    "HorarioInicio", hour.start, "HorarioFim", hour.end, "Local", exam.place,
                                    "Turma", course.group));
                });
        List<Object> list = new ArrayList<>();
        campuses.forEach((campus, disciplines) -> {
            List<Object> items = new ArrayList<>();
            disciplines.forEach((name, exams) -> items.add(obj("NomeDaDisciplina", name, "Provas", exams)));
            list.add(obj("Campus", campus, "Disciplinas", items));
        });
        return list;
    }

    Object bookableExams(Call call) {
        List<Object> list = new ArrayList<>();
        for (Course course : call.student.classes) {
            if (course.onlineExams.isEmpty()) {
                continue;
            }
            List<Object> evaluations = new ArrayList<>();
            for (OnlineExam exam : course.onlineExams) {
                // booking returns the first booking for this student, course, exam type and
                // period, so at most one is shown per exam.
                ExamBooking booking = booking(call, course, exam);
                Map<String, Object> row = obj("TipoAvaliacao", exam.type, "NumSeqPeriodoAvalOnline", exam.periodSeq,
                        "JaAgendada", booking != null);
                if (booking != null) {
                    Hour hour = exam.hours.get(booking.hour);
                    // Here the date is in brazilian format, whereas onlineExams sends ISO dates.
                    row.putAll(obj("DataAgendamento", brazilian(day(booking.date)),
                            "HorarioInicio", hour.start, "HorarioFim", hour.end, "Local", exam.place));
                }
                evaluations.add(row);
            }
            list.add(obj("Disciplina", course.name, "CodDisciplina", course.code,
                    "NumSeqAlunoTurma", course.studentClassSeq, "Avaliacoes", evaluations));
        }
        return list;
    }

    /** Days with a free hour, by month; the app puts them in the current year. */
    Object examDays(Call call) {
        Course course = course(call.student, call.intVar("NumSeqAlunoTurma"));
        OnlineExam exam = onlineExam(course, call.var("CodTipoAvaliacao"), call.intVar("NumSeqPeriodoAvalOnline"));
        // Months are sorted by number. Days within a month come out ascending because openDays
        // walks the dates forward.
        Map<Integer, List<String>> months = new TreeMap<>();
        for (LocalDate date : openDays(call, course, exam)) {
            // Only month and day are sent; openDays only keeps dates in the current year, which is
            // why the app can supply the year.
            months.computeIfAbsent(date.getMonthValue(), month -> new ArrayList<>()).add(String.valueOf(date.getDayOfMonth()));
        }
        List<Object> list = new ArrayList<>();
        months.forEach((month, days) -> list.add(obj("Mes", String.valueOf(month), "DiasDisponiveis", days)));
        return list;
    }

    /** NumSeqDataAvaliacaoOnline is the day (epoch day) times 100 plus the hour's index. */
    Object examHours(Call call) {
        Course course = course(call.student, call.intVar("NumSeqAlunoTurma"));
        OnlineExam exam = onlineExam(course, call.var("CodTipoAvaliacao"), call.intVar("NumSeqPeriodoAvalOnline"));
        LocalDate date;
        try {
            // The year is always the current one; an impossible date such as month 2, day 30 makes
            // LocalDate.of throw, which becomes a refusal.
            date = LocalDate.of(today().getYear(), call.intVar("Mes"), call.intVar("Dia"));
        } catch (DateTimeException e) {
            throw refused("Data inválida.");
        }
        // A date outside the exam's window, on a wrong weekday, blocked or full gets a refusal
        // naming the date.
        if (!openDays(call, course, exam).contains(date)) {
            throw refused("Não há horários disponíveis em " + brazilian(date) + ".");
        }
        List<Object> list = new ArrayList<>();
        for (int index : freeHours(call, course, exam, date)) {
            Hour hour = exam.hours.get(index);
            // For epoch day 19800 and hour index 3 the value is "1980003". The code only decodes
            // cleanly while an exam has fewer than 100 hours.
            list.add(obj("NumSeqDataAvaliacaoOnline", String.valueOf(date.toEpochDay() * 100 + index),
                    "HorarioInicio", hour.start, "HorarioFim", hour.end));
        }
        return list;
    }

    Object bookExam(Call call) {
        JsonObject body = call.json();
        Course course = course(call.student, number(body, "NumSeqAlunoTurma"));
        String code = text(body, "CodigoDisciplina");
        // An empty CodigoDisciplina skips this check; any other value must equal the course's
        // code.
        if (!code.isEmpty() && !code.equals(course.code)) {
            throw refused("Disciplina não encontrada.");
        }
        OnlineExam exam = onlineExam(course, text(body, "CodTipoAvaliacao"), number(body, "NumSeqPeriodoAvalOnline"));
        int slot = number(body, "NumSeqDataAvaliacaoOnline");
        // Decodes the slot built in examHours: 1980003 gives epoch day 19800 and hour index 3.
        LocalDate date = LocalDate.ofEpochDay(slot / 100);
        int index = slot % 100;
        // Availability is checked again at booking time because other students may have taken the
        // last seat since examHours was read.
        if (!openDays(call, course, exam).contains(date) || !freeHours(call, course, exam, date).contains(index)) {
            throw refused("O horário escolhido não está mais disponível. Escolha outro horário.");
        }
        ExamBooking booking = booking(call, course, exam);
        // With no existing booking a new one is added; otherwise the existing one is moved. Either
        // way a student keeps one booking per course, exam type and period.
        if (booking == null) {
            booking = new ExamBooking();
            booking.registration = call.student.registration;
            booking.studentClassSeq = course.studentClassSeq;
            booking.type = exam.type;
            booking.periodSeq = exam.periodSeq;
            call.data().examBookings.add(booking);
        }
        booking.date = date.toString();
        booking.hour = index;
        Hour hour = exam.hours.get(index);
        return ok("Value", "Avaliação " + exam.type + " de " + course.name + " agendada para " + brazilian(date)
                + ", das " + hour.start + " às " + hour.end + ".");
    }

    private static Course course(Student student, int studentClassSeq) {
        for (Course course : student.classes) {
            // Courses without online exams never match, so their sequence number gives "Disciplina
            // não encontrada" too.
            if (course.studentClassSeq == studentClassSeq && !course.onlineExams.isEmpty()) {
                return course;
            }
        }
        throw refused("Disciplina não encontrada.");
    }

    private static OnlineExam onlineExam(Course course, String type, int periodSeq) {
        for (OnlineExam exam : course.onlineExams) {
            // Both the type text and the period sequence must match.
            if (exam.type.equals(type) && exam.periodSeq == periodSeq) {
                return exam;
            }
        }
        throw refused("Avaliação não encontrada.");
    }

    private static ExamBooking booking(Call call, Course course, OnlineExam exam) {
        for (ExamBooking booking : call.data().examBookings) {
            // All four keys must match. The first match wins, so duplicates behind it are never
            // seen.
            if (booking.registration.equals(call.student.registration) && booking.studentClassSeq == course.studentClassSeq
                    && booking.type.equals(exam.type) && booking.periodSeq == exam.periodSeq) {
                return booking;
            }
        }
        return null;
    }

    /** Days from tomorrow within the exam's window and this year, on its weekdays, with a free hour. */
    private static List<LocalDate> openDays(Call call, Course course, OnlineExam exam) {
        List<LocalDate> days = new ArrayList<>();
        // Today is never offered: the first day is the window's start if that is after today,
        // otherwise tomorrow.
        LocalDate first = day(exam.from).isAfter(today()) ? day(exam.from) : today().plusDays(1);
        for (LocalDate date = first; !date.isAfter(day(exam.to)); date = date.plusDays(1)) {
            // Dates past the end of this year are dropped even if the window runs on. weekday
            // gives the 1-to-7 numbering the exam's weekdays use, and days ServiceApi.blocked
            // reports are skipped.
            if (date.getYear() == today().getYear() && exam.weekdays.contains(weekday(date))
                    && !ServiceApi.blocked(call.data(), date) && !freeHours(call, course, exam, date).isEmpty()) {
                days.add(date);
            }
        }
        return days;
    }

    /** Hours with a seat left, not counting the student's own booking of this exam. */
    private static List<Integer> freeHours(Call call, Course course, OnlineExam exam, LocalDate date) {
        // The student's own booking of this exam is not counted, so rebooking the same hour or
        // moving within a day does not block on their own seat.
        ExamBooking own = booking(call, course, exam);
        List<Integer> free = new ArrayList<>();
        for (int index = 0; index < exam.hours.size(); index++) {
            int taken = 0;
            for (ExamBooking booking : call.data().examBookings) {
                // Seats are counted across every booking with the same period sequence, hour index
                // and date, whatever its course or exam type.
                if (booking != own && booking.periodSeq == exam.periodSeq && booking.hour == index
                        && day(booking.date).equals(date)) {
                    taken++;
                }
            }
            // An hour is free while fewer than examSeatsPerHour bookings hold it; a limit of 0
            // leaves no free hour.
            if (taken < call.data().config.examSeatsPerHour) {
                free.add(index);
            }
        }
        return free;
    }

    // ------------------------------------------------------------------------
    // Bank slips
    // ------------------------------------------------------------------------

    Object slips(Call call) {
        List<Object> list = new ArrayList<>();
        // Slips are listed by due date.
        call.student.slips.stream().sorted(Comparator.comparing(slip -> day(slip.dueDate))).forEach(slip -> {
            Map<String, Object> row = obj("NumSeqCarne", slip.number, "CodigoSituacao", slip.status,
                    "NomeSituacao", call.data().config.slipStatusNames.getOrDefault(String.valueOf(slip.status), ""),
                    "TipoDebito", slip.type, "DataVencimento", millis(day(slip.dueDate)), "ValorTitulo", slip.value,
                    "ValorAtual", currentValue(call.data().config, slip),
                    "MsgBoletoEmail", slip.emailMessage == null ? "" : slip.emailMessage);
            // Payment fields are sent only when a paid date is set.
            if (slip.paidDate != null) {
                row.putAll(obj("DataPagamento", millis(day(slip.paidDate)), "ValorPago", slip.paidValue));
            }
            list.add(row);
        });
        return list;
    }

    /** An overdue slip's line is for today, with fine and interest. */
    Object slipLine(Call call) {
        Slip slip = openSlip(call.student, call.var("numSeqCarne"));
        // An overdue slip's line uses today's date and the value with fee and interest; otherwise
        // the due date and the plain value.
        LocalDate due = day(slip.dueDate).isBefore(today()) ? today() : day(slip.dueDate);
        return ok("NumLinhaDigitavel", digitableLine(call.data().config, slip.number, due,
                currentValue(call.data().config, slip)));
    }

    Object emailSlip(Call call) {
        JsonObject body = call.json();
        Slip slip = openSlip(call.student, String.valueOf(number(body, "NumSeqCarne")));
        // A slip carrying an e-mail message cannot be e-mailed; the refusal shows that same
        // message, which slips also sends as MsgBoletoEmail.
        if (slip.emailMessage != null && !slip.emailMessage.isEmpty()) {
            throw refused(slip.emailMessage);
        }
        // A non-empty alternative address takes precedence over the student's own.
        String email = text(body, "EmailAlternativo").isEmpty() ? call.student.email : text(body, "EmailAlternativo");
        if (email == null || email.isEmpty()) {
            throw refused("Informe um e-mail para receber o boleto.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refused("E-mail inválido: " + email + ".");
        }
        University.SlipEmail sent = new University.SlipEmail();
        sent.registration = call.student.registration;
        sent.slip = slip.number;
        sent.email = email;
        // The send time is recorded in University.ZONE.
        sent.sentAt = java.time.ZonedDateTime.now(University.ZONE).toString();
        call.data().slipEmails.add(sent);
        return ok("Value", "O boleto foi enviado para o e-mail " + email + ".");
    }

    private static Slip openSlip(Student student, String number) {
        for (Slip slip : student.slips) {
            if (slip.number.equals(number)) {
                // Status 1 counts as paid, so a paid slip gets this refusal instead of a line or
                // an e-mail.
                if (slip.status == 1) {
                    throw refused("Este boleto já foi pago.");
                }
                return slip;
            }
        }
        throw refused("Boleto não encontrado.");
    }

    /** The amount due today: after the due date, the late fee plus daily interest. */
    static double currentValue(University.Config config, Slip slip) {
        // Days late is negative or zero on or before the due date, which keeps the plain value.
        long late = ChronoUnit.DAYS.between(day(slip.dueDate), today());
        if (slip.status == 1 || late <= 0) {
            return slip.value;
        }
        // Fee once, plus a monthly rate spread over 30-day months times the days late.
        double value = slip.value * (1 + config.lateFeePercent / 100)
                + slip.value * config.monthlyInterestPercent / 100 / 30 * late;
        // Rounds to cents, e.g. 102.4999 gives 102.5.
        return Math.round(value * 100) / 100.0;
    }

    /**
     * The 47-digit line of a bank slip: bank, currency 9, a free field with the slip number, the
     * due-date factor and the value, with the modulo-10 field digits and the modulo-11 bar code digit.
     */
    static String digitableLine(University.Config config, String number, LocalDate due, double value) {
        // The due-date factor counts days from the slip standard's base date.
        long factor = ChronoUnit.DAYS.between(LocalDate.of(1997, 10, 7), due);
        if (factor > 9999) {
            // Past 9999 the factor restarts at 1000: 10000 gives 1000 and 10001 gives 1001,
            // keeping four digits.
            factor = (factor - 10000) % 9000 + 1000;
        }
        // The slip number's digits are padded to 25 characters; a number with no digits makes
        // parseLong throw.
        String free = String.format("%025d", Long.parseLong(digits(number)));
        // Four factor digits then ten digits of cents: 102.50 gives "0000010250" after the factor.
        String amount = String.format("%04d%010d", factor, Math.round(value * 100));
        String head = config.bankCode + "9";
        // The bar code without its check digit; the check digit computed below is not inserted
        // into it, only placed in the line.
        String barcode = head + amount + free;
        int sum = 0;
        // Weights run 2, 3 and up to 9 from the rightmost digit, then start again at 2.
        for (int i = barcode.length() - 1, weight = 2; i >= 0; i--, weight = weight == 9 ? 2 : weight + 1) {
            sum += (barcode.charAt(i) - '0') * weight;
        }
        int check = 11 - sum % 11;
        // A remainder of 0 or 1 gives 11 or 10, which become 1, so the digit is always 1 to 9.
        String checkDigit = String.valueOf(check == 0 || check > 9 ? 1 : check);
        // With a three-digit bank code the first field is nine digits before its check digit, the
        // others ten.
        String field1 = head + free.substring(0, 5);
        String field2 = free.substring(5, 15);
        String field3 = free.substring(15, 25);
        field1 += mod10(field1);
        field2 += mod10(field2);
        field3 += mod10(field3);
        // Fields are split as 5.5, 5.6 and 5.6 digits, then the bar code check digit and the
        // factor and amount.
        return field1.substring(0, 5) + "." + field1.substring(5) + " " + field2.substring(0, 5) + "." + field2.substring(5)
                + " " + field3.substring(0, 5) + "." + field3.substring(5) + " " + checkDigit + " " + amount;
    }

    private static int mod10(String digits) {
        int sum = 0;
        // Weights alternate 2 and 1 from the right; a two-digit product adds its digits, so 7 × 2
        // = 14 counts as 5.
        for (int i = digits.length() - 1, weight = 2; i >= 0; i--, weight = 3 - weight) {
            int product = (digits.charAt(i) - '0') * weight;
            sum += product / 10 + product % 10;
        }
        // A sum of 25 gives 5; a sum of 30 gives 0 rather than 10.
        return (10 - sum % 10) % 10;
    }

    // ------------------------------------------------------------------------
    // Banners
    // ------------------------------------------------------------------------

    Object banners(Call call) {
        List<Object> list = new ArrayList<>();
        for (University.Banner banner : call.data().banners) {
            // A banner shows from its start day to its end day, both inclusive.
            if (!day(banner.from).isAfter(today()) && !day(banner.to).isBefore(today())) {
                list.add(obj("target", banner.target, "title", banner.title,
                        "imageUrl", "http://" + call.host() + "/banners/public/banners/imagens/" + banner.id + ".png"));
            }
        }
        return list;
    }

    Object bannerImage(Call call) {
        for (University.Banner banner : call.data().banners) {
            // The file must be exactly the banner id followed by ".png".
            if (call.var("file").equals(banner.id + ".png")) {
                return new UniversityServer.Raw("image/png", Base64.getDecoder().decode(banner.image));
            }
        }
        throw new UniversityServer.Refusal(404, UniversityServer.CODE_REFUSED, "Imagem não encontrada.");
    }

    // ------------------------------------------------------------------------
    // Formats
    // ------------------------------------------------------------------------

    static String digits(String text) {
        // Null gives an empty string, so callers can compare without a null check.
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /** Weekday as the app numbers them: 1 Sunday to 7 Saturday. */
    static int weekday(LocalDate date) {
        // java.time numbers Monday 1 to Sunday 7; the modulo makes Sunday 1, Monday 2 and Saturday
        // 7.
        return date.getDayOfWeek().getValue() % 7 + 1;
    }

    /**
     * The time text must be ISO, such as "08:30" or "08:30:00".
     */
    private static String timeMillis(String time) {
        return String.valueOf(LocalTime.parse(time).toSecondOfDay() * 1000L);
    }

    /** A decimal with a comma, without a zero fraction: 92.5 gives "92,5" and 100 gives "100". */
    private static String decimal(double value, int places) {
        String text = String.format(BRAZIL, "%." + places + "f", value);
        // Only a fraction made of zeros is removed: "100,0" gives "100", "92,5" stays, and with
        // two places "92,50" stays too.
        return text.replaceAll(",0+$", "");
    }

    private static String cr(double sum, int count) {
        // Two decimals with a comma, e.g. 23 over 3 gives "7,67"; no marks gives "-".
        return count == 0 ? "-" : String.format(BRAZIL, "%.2f", sum / count);
    }

    private static List<Object> keyCodes(Map<String, String> codes) {
        List<Object> list = new ArrayList<>();
        // Rows keep the iteration order of the map passed in.
        codes.forEach((key, code) -> list.add(obj("Chave", key, "Codigo", code)));
        return list;
    }
}
