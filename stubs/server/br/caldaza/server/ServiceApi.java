/*
 * Answers the student's requests about appointments, requirements and the ratings of both; each
 * method takes a Call and returns a list, or a map built by ok and obj, that the caller sends
 * back. All state lives in call.data() and is changed in place: bookings add or edit Appointment
 * entries, filing a requirement adds a Requirement, can add a Slip to the student and claims the
 * StoredFile entries uploaded by attach, and ratings fill the rating fields. Every lookup of an
 * appointment, requirement, file or declaration is limited to call.student.registration. The
 * private rules open, reschedulable, toRate, served, past and taken decide both what the app is
 * offered and what a request may change. Failures are thrown as refused or declined results, not
 * returned.
 */
package br.caldaza.server;

import static br.caldaza.server.University.brazilian;
import static br.caldaza.server.University.day;
import static br.caldaza.server.University.millis;
import static br.caldaza.server.University.money;
import static br.caldaza.server.University.today;
import static br.caldaza.server.UniversityServer.declined;
import static br.caldaza.server.UniversityServer.number;
import static br.caldaza.server.UniversityServer.obj;
import static br.caldaza.server.UniversityServer.ok;
import static br.caldaza.server.UniversityServer.refused;
import static br.caldaza.server.UniversityServer.text;

import br.caldaza.server.University.Appointment;
import br.caldaza.server.University.AppointmentCategory;
import br.caldaza.server.University.AppointmentType;
import br.caldaza.server.University.Field;
import br.caldaza.server.University.KeyValue;
import br.caldaza.server.University.Rating;
import br.caldaza.server.University.Requirement;
import br.caldaza.server.University.RequirementCategory;
import br.caldaza.server.University.RequirementType;
import br.caldaza.server.University.Slip;
import br.caldaza.server.University.Student;
import br.caldaza.server.University.StoredFile;
import br.caldaza.server.UniversityServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Services the student asks for: appointments, requirements and the ratings of both. */
class ServiceApi {

    /**
     * Statuses as stored in Appointment.status and sent as TextoSituacao; open, taken and toRate
     * compare against these exact strings, so any other spelling in the data makes an appointment
     * neither open, slot-holding nor rateable.
     */
    private static final String SCHEDULED = "Agendado";
    private static final String ATTENDED = "Atendido";
    private static final String CANCELLED = "Cancelado";

    // ------------------------------------------------------------------------
    // Appointments
    // ------------------------------------------------------------------------

    /** Filter 1 lists every appointment of the student, filter 2 only the open ones. */
    Object appointments(Call call) {
        // Any filter value other than "2" lists every appointment. The sort reverses the whole
        // chain, so both day and start descend (newest first); start is compared as text, which
        // orders correctly for the two-digit HH:mm times that LocalTime.parse accepts.
        boolean openOnly = call.var("filter").equals("2");
        List<Object> list = new ArrayList<>();
        call.data().appointments.stream()
                .filter(a -> a.registration.equals(call.student.registration) && (!openOnly || open(a)))
                .sorted(Comparator.comparing((Appointment a) -> day(a.date)).thenComparing(a -> a.start).reversed())
                .forEach(a -> list.add(summary(call.data(), a)));
        return list;
    }

    Object appointment(Call call) {
        // isAvulso must match the appointment's walkIn flag; Boolean.parseBoolean gives false for
        // anything but "true" (case ignored), so a missing flag finds only scheduled ones.
        Appointment a = ownAppointment(call, call.var("numSeqAgenda"), Boolean.parseBoolean(call.var("isAvulso")));
        AppointmentCategory category = categoryOf(call.data(), a.type);
        Map<String, Object> answer = ok();
        answer.putAll(summary(call.data(), a));
        // The detail adds what the app may do: PermiteCancelar follows open and PermiteReagendar
        // the stricter reschedulable, so an appointment for today can be cancelled but not moved,
        // and a walk-in one is never movable.
        answer.putAll(obj("CategoriaAgendamento", category.name, "CodCategoriaAgendamento", category.code,
                "CodTipoAgendamento", a.type, "Observacao", a.note, "ObservacaoAtendimento", a.answer == null ? "" : a.answer,
                "PermiteCancelar", open(a), "PermiteReagendar", reschedulable(a)));
        return answer;
    }

    /**
     * Categories without types are left out, since choosing one would lead to an empty type list
     * and nothing to book.
     */
    Object appointmentCategories(Call call) {
        List<Object> list = new ArrayList<>();
        for (AppointmentCategory category : call.data().appointmentCategories) {
            if (!category.types.isEmpty()) {
                list.add(keyValue(category.code, category.name));
            }
        }
        return list;
    }

    Object appointmentTypes(Call call) {
        for (AppointmentCategory category : call.data().appointmentCategories) {
            // Types go back as Key/Value pairs with the code as text; an unknown categoryId is
            // refused rather than answered with an empty list.
            if (category.code == call.intVar("categoryId")) {
                List<Object> list = new ArrayList<>();
                category.types.forEach(type -> list.add(keyValue(type.code, type.name)));
                return list;
            }
        }
        throw refused("Categoria não encontrada.");
    }

    Object appointmentReasons(Call call) {
        AppointmentType type = appointmentType(call.data(), call.intVar("typeId"));
        // The type must belong to the requested category; the answer is the type's own reasons
        // list, whose keys bookAppointment and typeForReason later compare as text.
        if (type == null || categoryOf(call.data(), type.code).code != call.intVar("categoryId")) {
            throw refused("Tipo de atendimento não encontrado.");
        }
        return type.reasons;
    }

    /** Days from the given instant on which the service has a free slot, as midnight GMT millis. */
    Object freeDays(Call call) {
        // from is the calendar day of dateInitial in University.ZONE. The loop covers from up to
        // from plus daysAhead inclusive, but served also limits each day to today through today
        // plus daysAhead, so days outside that window are skipped. A day is listed once, as soon
        // as one of its hours is neither past nor taken; with daysAhead 7 at most 8 days come
        // back.
        AppointmentType type = typeForReason(call);
        LocalDate from = Instant.ofEpochMilli(call.longVar("dateInitial")).atZone(University.ZONE).toLocalDate();
        List<String> days = new ArrayList<>();
        for (LocalDate date = from; !date.isAfter(from.plusDays(type.daysAhead)); date = date.plusDays(1)) {
            if (served(call.data(), type, date)) {
                for (String start : type.hours) {
                    if (!past(date, start) && !taken(call.data(), type, date, start, null)) {
                        days.add(millis(date));
                        break;
                    }
                }
            }
        }
        return days;
    }

    /** The day's slots; NumSeqGrade is the day (epoch day) times 100 plus the slot's index. */
    Object slots(Call call) {
        // dateInitial is read in UTC, so a midnight-GMT value as produced by freeDays maps back to
        // the same date.
        AppointmentType type = typeForReason(call);
        LocalDate date = Instant.ofEpochMilli(call.longVar("dateInitial")).atZone(ZoneOffset.UTC).toLocalDate();
        // A blocked day is checked before served (which also rejects it) so that the block's own
        // text can be shown.
        for (University.BlockedDay blocked : call.data().blockedDays) {
            if (day(blocked.date).equals(date)) {
                return ok("TextoBloqueio", blocked.text, "GradeAtendimento", new ArrayList<>());
            }
        }
        if (!served(call.data(), type, date)) {
            return ok("TextoBloqueio", "Não há atendimento de " + type.name + " em " + brazilian(date) + ".",
                    "GradeAtendimento", new ArrayList<>());
        }
        // One entry per configured hour, with index i; day 20000 and slot 3 give NumSeqGrade
        // 2000003, which bookAppointment splits back with /100 and %100. This holds only while a
        // type has fewer than 100 hours.
        List<Object> grid = new ArrayList<>();
        for (int i = 0; i < type.hours.size(); i++) {
            String start = type.hours.get(i);
            grid.add(obj("HoraInicio", start, "IsBloqueado", past(date, start),
                    "IsDisponivel", !taken(call.data(), type, date, start, null),
                    "NumSeqGrade", String.valueOf(date.toEpochDay() * 100 + i)));
        }
        return ok("TextoBloqueio", "", "GradeAtendimento", grid);
    }

    /** Books a slot, or moves the appointment NumSeqAgenda to it. The app reads refusals from a 2xx body. */
    Object bookAppointment(Call call) {
        // Every check comes before the first change to data, so a declined booking leaves nothing
        // behind.
        JsonObject body = call.json();
        University data = call.data();
        AppointmentType type = appointmentType(data, number(body, "CodTipoAgendamento"));
        int reason = number(body, "CodMotivoAgendamento");
        // The reason code is compared as text with the keys of the type's reasons.
        if (type == null || type.reasons.stream().noneMatch(r -> r.key.equals(String.valueOf(reason)))) {
            throw declined("Motivo de atendimento não encontrado.");
        }
        int grade = number(body, "NumSeqGrade");
        LocalDate date = LocalDate.ofEpochDay(grade / 100);
        int index = grade % 100;
        // The slot is checked again here because the grid shown may be stale: the day must still
        // be served and the hour not past.
        if (index >= type.hours.size() || !served(data, type, date) || past(date, type.hours.get(index))) {
            throw declined("Este horário não está disponível.");
        }
        if (text(body, "ObservacaoAluno").isEmpty()) {
            throw declined("Descreva o motivo do atendimento.");
        }
        // An empty NumSeqAgenda means a new booking, limited by maxOpenAppointments: with a limit
        // of 2 and two open appointments the student is declined. Otherwise the student's own
        // appointment with that seq is moved, and only if reschedulable.
        String seq = text(body, "NumSeqAgenda");
        Appointment a = null;
        if (seq.isEmpty()) {
            long open = data.appointments.stream()
                    .filter(x -> x.registration.equals(call.student.registration) && open(x)).count();
            if (open >= data.config.maxOpenAppointments) {
                throw declined("Você já tem " + open + " atendimentos agendados. Cancele um deles para agendar outro.");
            }
        } else {
            for (Appointment x : data.appointments) {
                if (x.seq.equals(seq) && x.registration.equals(call.student.registration)) {
                    a = x;
                }
            }
            if (a == null || !reschedulable(a)) {
                throw declined("Este atendimento não pode ser reagendado.");
            }
        }
        String start = type.hours.get(index);
        // Passing seq as the exception lets an appointment be moved to the slot it already holds;
        // for a new booking seq is empty and excludes nothing.
        if (taken(data, type, date, start, seq)) {
            throw declined("Este horário já foi ocupado. Escolha outro horário.");
        }
        if (a == null) {
            a = new Appointment();
            // The new seq is one more than the highest over all students' appointments, so every
            // seq must parse as an int: seqs 5 and 12 give "13", an empty list gives "1".
            a.seq = String.valueOf(data.appointments.stream().mapToInt(x -> Integer.parseInt(x.seq)).max().orElse(0) + 1);
            a.registration = call.student.registration;
            // Only new appointments get a status here; a moved one keeps its own, which
            // reschedulable already required to be scheduled.
            a.status = SCHEDULED;
            data.appointments.add(a);
        }
        a.type = type.code;
        a.reason = reason;
        a.date = date.toString();
        a.start = start;
        // The end is start plus slotMinutes, e.g. "09:30" and 30 give "10:00".
        a.end = LocalTime.parse(start).plusMinutes(type.slotMinutes).toString();
        a.note = text(body, "ObservacaoAluno");
        return ok("Value", (seq.isEmpty() ? "Atendimento agendado" : "Atendimento reagendado") + " para "
                + brazilian(date) + " às " + start + ". Protocolo nº " + a.seq + ".");
    }

    Object cancelAppointment(Call call) {
        JsonObject body = call.json();
        // This matches on seq and owner only, unlike ownAppointment, which also checks the walk-in
        // flag.
        String seq = text(body, "numSeqAgenda");
        for (Appointment a : call.data().appointments) {
            if (a.seq.equals(seq) && a.registration.equals(call.student.registration)) {
                if (!open(a)) {
                    throw refused("Este atendimento não pode ser cancelado.");
                }
                // Once cancelled the appointment no longer counts in taken, which frees its slot
                // for others.
                a.status = CANCELLED;
                a.cancelReason = text(body, "motivoCancelamento");
                String message = "Atendimento cancelado com sucesso.";
                return ok("Value", message, "Message", message);
            }
        }
        throw refused("Atendimento não encontrado.");
    }

    Object appointmentToRate(Call call) {
        // True when any of the student's appointments is attended and not yet rated.
        return ok("Value", call.data().appointments.stream()
                .anyMatch(a -> a.registration.equals(call.student.registration) && toRate(a)));
    }

    private static Map<String, Object> summary(University data, Appointment a) {
        // The reason's name is looked up in the type's reasons by its code as text and is empty
        // when none matches.
        AppointmentType type = appointmentType(data, a.type);
        String reason = type.reasons.stream().filter(r -> r.key.equals(String.valueOf(a.reason)))
                .map(r -> r.value).findFirst().orElse("");
        return obj("DataAtendimento", millis(day(a.date)), "HoraInicio", a.start, "HoraFim", a.end,
                "NomeMotivo", reason, "NomeTipoAgendamento", type.name, "NumSeqAgenda", a.seq,
                "CodMotivoAgendamento", a.reason, "TextoSituacao", a.status, "ExibeAvaliacao", toRate(a),
                "IsAvulso", a.walkIn);
    }

    private static Appointment ownAppointment(Call call, String seq, boolean walkIn) {
        for (Appointment a : call.data().appointments) {
            if (a.seq.equals(seq) && a.walkIn == walkIn && a.registration.equals(call.student.registration)) {
                return a;
            }
        }
        throw refused("Atendimento não encontrado.");
    }

    private static boolean open(Appointment a) {
        // A scheduled appointment from an earlier day is not open even though its status is still
        // "Agendado", so it can be neither cancelled nor moved.
        return SCHEDULED.equals(a.status) && !day(a.date).isBefore(today());
    }

    private static boolean reschedulable(Appointment a) {
        // Strictly after today: an appointment for today stays cancellable but cannot be moved.
        return open(a) && !a.walkIn && day(a.date).isAfter(today());
    }

    private static boolean toRate(Appointment a) {
        return ATTENDED.equals(a.status) && a.rating == null;
    }

    private static AppointmentType appointmentType(University data, int code) {
        // Type codes are searched across all categories; the first match wins and null means none,
        // which each caller checks or rejects.
        for (AppointmentCategory category : data.appointmentCategories) {
            for (AppointmentType type : category.types) {
                if (type.code == code) {
                    return type;
                }
            }
        }
        return null;
    }

    private static AppointmentCategory categoryOf(University data, int typeCode) {
        for (AppointmentCategory category : data.appointmentCategories) {
            if (category.types.stream().anyMatch(type -> type.code == typeCode)) {
                return category;
            }
        }
        throw refused("Tipo de atendimento não encontrado.");
    }

    private static AppointmentType typeForReason(Call call) {
        // typeId is read as a number and causeId as text, to be matched against the reason keys;
        // freeDays and slots both go through here.
        AppointmentType type = appointmentType(call.data(), call.intVar("typeId"));
        if (type == null || type.reasons.stream().noneMatch(r -> r.key.equals(call.var("causeId")))) {
            throw refused("Motivo de atendimento não encontrado.");
        }
        return type;
    }

    static boolean blocked(University data, LocalDate date) {
        // The days listed in blockedDays, compared by calendar day.
        return data.blockedDays.stream().anyMatch(blocked -> day(blocked.date).equals(date));
    }

    private static boolean served(University data, AppointmentType type, LocalDate date) {
        // A day is served when StudentApi.weekday gives one of the type's weekdays for it, it is
        // not blocked, and it lies from today through today plus daysAhead, both ends included.
        return type.weekdays.contains(StudentApi.weekday(date)) && !blocked(data, date)
                && !date.isBefore(today()) && !date.isAfter(today().plusDays(type.daysAhead));
    }

    private static boolean past(LocalDate date, String start) {
        // Both the slot start and now are taken in University.ZONE; a slot counts as past only
        // once its start time has gone by.
        return LocalDateTime.of(date, LocalTime.parse(start)).isBefore(LocalDateTime.now(University.ZONE));
    }

    /** A slot is taken by any scheduled appointment of the service, other than the one being moved. */
    private static boolean taken(University data, AppointmentType type, LocalDate date, String start, String except) {
        // Only scheduled appointments hold a slot, so cancelled and attended ones free it; with
        // except null, equals is always false and nothing is excluded.
        return data.appointments.stream().anyMatch(a -> SCHEDULED.equals(a.status) && a.type == type.code
                && day(a.date).equals(date) && a.start.equals(start) && !a.seq.equals(except));
    }

    // ------------------------------------------------------------------------
    // Ratings
    // ------------------------------------------------------------------------

    Object appointmentRatingForm(Call call) {
        // Exactly one of NumSeqAgenda and NumSeqAgendaAvulso is filled, following walkIn, and rate
        // uses that choice to find the appointment again.
        Appointment a = ownAppointment(call, call.var("numSeqAgenda"), Boolean.parseBoolean(call.var("isAvulso")));
        if (!toRate(a)) {
            throw refused("Este atendimento não está disponível para avaliação.");
        }
        Map<String, List<KeyValue>> options = call.data().reviewOptions;
        return ok("NumSeqAgenda", a.walkIn ? null : a.seq, "NumSeqAgendaAvulso", a.walkIn ? a.seq : null,
                "NomeMotivoAgendamento", summary(call.data(), a).get("NomeMotivo"),
                "NotasAvaliacaoAtendimento", options.get("NotasAvaliacaoAtendimento"),
                "JustificativaAvaliacaoAtendimento", options.get("JustificativaAvaliacaoAtendimento"));
    }

    Object requirementRatingForm(Call call) {
        Requirement r = ownRequirement(call, call.intVar("numSeqRequerimento"));
        // Only a decided requirement without a rating can be rated.
        if (!decided(r) || r.rating != null) {
            throw refused("Este requerimento não está disponível para avaliação.");
        }
        Map<String, List<KeyValue>> options = call.data().reviewOptions;
        return ok("NumSeqRequerimento", String.valueOf(r.seq),
                "NomeGrupoRequerimento", requirementType(call.data(), r.type).name,
                "NotasAvaliacaoRequerimento", options.get("NotasAvaliacaoRequerimento"),
                "JustificativaAvaliacaoRequerimento", options.get("JustificativaAvaliacaoRequerimento"));
    }

    /** Rates the requirement NumSeqRequerimento, else the appointment NumSeqAgendaAvulso or NumSeqAgenda. */
    Object rate(Call call) {
        // The Rating is built first but stored only after checkRating passes, so a refused rating
        // leaves the requirement or appointment unchanged. A non-empty NumSeqRequerimento picks
        // the requirement branch; otherwise a non-empty NumSeqAgendaAvulso means a walk-in
        // appointment.
        JsonObject body = call.json();
        Rating rating = new Rating();
        rating.mark = number(body, "NotaAvaliacao");
        rating.justification = number(body, "JustificativaAvaliacao");
        rating.note = text(body, "ObservacaoAvaliacao");
        Map<String, List<KeyValue>> options = call.data().reviewOptions;
        if (!text(body, "NumSeqRequerimento").isEmpty()) {
            Requirement r = ownRequirement(call, number(body, "NumSeqRequerimento"));
            if (!decided(r) || r.rating != null) {
                throw refused("Este requerimento não está disponível para avaliação.");
            }
            checkRating(rating, options.get("NotasAvaliacaoRequerimento"), options.get("JustificativaAvaliacaoRequerimento"));
            r.rating = rating;
        } else {
            boolean walkIn = !text(body, "NumSeqAgendaAvulso").isEmpty();
            Appointment a = ownAppointment(call, text(body, walkIn ? "NumSeqAgendaAvulso" : "NumSeqAgenda"), walkIn);
            if (!toRate(a)) {
                throw refused("Este atendimento não está disponível para avaliação.");
            }
            checkRating(rating, options.get("NotasAvaliacaoAtendimento"), options.get("JustificativaAvaliacaoAtendimento"));
            a.rating = rating;
        }
        return ok("Value", "Obrigado! Sua avaliação foi registrada.");
    }

    /** The lowest mark (the first option) needs a justification; the others take none. */
    private static void checkRating(Rating rating, List<KeyValue> marks, List<KeyValue> justifications) {
        // The marks list must hold the mark's value as a key; an empty list refuses every mark,
        // which also keeps marks.get(0) from failing. With keys "1" to "5" in that order, a mark
        // of 1 needs one of the justification keys, while a mark of 4 has its justification reset
        // to 0 whatever was sent.
        if (marks.stream().noneMatch(mark -> mark.key.equals(String.valueOf(rating.mark)))) {
            throw refused("Escolha uma das notas.");
        }
        boolean lowest = marks.get(0).key.equals(String.valueOf(rating.mark));
        if (lowest && justifications.stream().noneMatch(j -> j.key.equals(String.valueOf(rating.justification)))) {
            throw refused("Escolha uma justificativa para a nota.");
        }
        if (!lowest) {
            rating.justification = 0;
        }
    }

    // ------------------------------------------------------------------------
    // Requirements
    // ------------------------------------------------------------------------

    Object requirements(Call call) {
        // Newest first, by seq descending; IsAvaliado tells the app whether a rating exists.
        List<Object> list = new ArrayList<>();
        call.data().requirements.stream()
                .filter(r -> r.registration.equals(call.student.registration))
                .sorted(Comparator.comparingInt((Requirement r) -> r.seq).reversed())
                .forEach(r -> list.add(obj("NumSeqRequerimento", r.seq,
                        "NomeGrupoRequerimento", requirementType(call.data(), r.type).name,
                        "DataRequerimento", millis(day(r.date)), "NomeSituacaoRequerimento", r.status,
                        "IsAvaliado", r.rating != null)));
        return list;
    }

    Object requirement(Call call) {
        Requirement r = ownRequirement(call, call.intVar("numSeqRequerimento"));
        Student s = call.student;
        List<Object> files = new ArrayList<>();
        for (StoredFile file : call.data().files) {
            // Integer.valueOf keeps the comparison null-safe: a file not yet claimed by a
            // requirement has a null requirement and never matches.
            if (Integer.valueOf(r.seq).equals(file.requirement)) {
                files.add(obj("CodArqRequerimento", file.code, "NomeArquivo", file.name));
            }
        }
        // DataSolucao is null until a solution date is set, and NumSeqArquivoDeclaracao is 0 when
        // there is no declaration.
        return ok("NomeAluno", s.name, "CodMatricula", s.registration, "NumSeqRequerimento", r.seq,
                "NomeCampus", s.campusName, "NomeCategoria", requirementCategory(call.data(), r.type).name,
                "NomeGrupoRequerimento", requirementType(call.data(), r.type).name,
                "NomeSituacaoRequerimento", r.status, "DataRequerimento", millis(day(r.date)),
                "DataSolucao", r.solutionDate == null ? null : millis(day(r.solutionDate)),
                "TextoFundamentacao", r.rationale, "ObservacaoResposta", r.answer, "Arquivos", files,
                "PossuiDeclaracao", r.declaration != null, "NumSeqArquivoDeclaracao", r.declaration == null ? 0 : r.declaration.seq,
                "NomeArquivoDeclaracao", r.declaration == null ? null : r.declaration.fileName);
    }

    Object attachment(Call call) {
        for (StoredFile file : call.data().files) {
            // Only the student's own files are served; the stored Base64 content is decoded back
            // to raw bytes.
            if (file.code == call.intVar("codAquivoRequerimento") && file.registration.equals(call.student.registration)) {
                return ok("NomeArquivo", file.name, "Arquivo", Base64.getDecoder().decode(file.content));
            }
        }
        throw refused("Arquivo não encontrado.");
    }

    Object declaration(Call call) {
        for (Requirement r : call.data().requirements) {
            // The declaration is found by its seq among the student's own requirements only.
            if (r.registration.equals(call.student.registration) && r.declaration != null
                    && r.declaration.seq == call.intVar("numSeqArquivoDeclaracao")) {
                return ok("NomeArquivo", r.declaration.fileName,
                        "ValorConteudo", Base64.getDecoder().decode(r.declaration.content));
            }
        }
        throw refused("Declaração não encontrada.");
    }

    Object requirementCategories(Call call) {
        List<Object> list = new ArrayList<>();
        for (RequirementCategory category : call.data().requirementCategories) {
            // As with appointment categories, empty ones are left out.
            if (!category.types.isEmpty()) {
                list.add(keyValue(category.code, category.name));
            }
        }
        return list;
    }

    Object requirementTypes(Call call) {
        for (RequirementCategory category : call.data().requirementCategories) {
            if (category.code == call.intVar("numSeqCategoria")) {
                List<Object> list = new ArrayList<>();
                category.types.forEach(type -> list.add(keyValue(type.code, type.name)));
                return list;
            }
        }
        throw refused("Categoria não encontrada.");
    }

    /** A type that requires no debt is refused while the student has an overdue slip. */
    Object requirementHeader(Call call) {
        // The answer tells whether this student may open the type at all (PossuiPermissao) and,
        // when not, the type's deniedMessage.
        RequirementType type = requirementType(call.data(), call.intVar("tipoRequerimento"));
        boolean denied = denied(type, call.student);
        return ok("NomeRequerimento", type.name, "Observacao", type.observation, "Instrucoes", type.instructions,
                "Dicas", type.tips, "PossuiPermissao", !denied, "MensagemPermissao", denied ? type.deniedMessage : "");
    }

    /** The dates go as millisecond numbers, noon GMT, which the app formats in the device's zone. */
    Object requirementForm(Call call) {
        // Noon GMT falls on the same calendar day in any zone from 12 hours behind to just under
        // 12 ahead, so the date shown does not shift. Fields are sent in their order; the fee
        // values are added only when the type has a fee.
        RequirementType type = requirementType(call.data(), call.intVar("tipoRequerimento"));
        List<Object> fields = new ArrayList<>();
        type.fields.stream().sorted(Comparator.comparingInt(field -> field.order)).forEach(field ->
                fields.add(obj("NumSeqAplicacaoFiltro", field.seq, "CodFiltro", field.code, "NomeTipoFiltro", field.name,
                        "NomeControle", field.control, "NumeroOrdemFiltro", field.order, "Obrigatorio", field.required,
                        "ValorFiltro", field.values)));
        Map<String, Object> answer = ok("NomeRequerimento", type.name, "Observacoes", type.details,
                "Instrucoes", type.instructions, "DataRequerimento", noon(today()),
                "DataProvavelSolucao", noon(today().plusDays(type.solutionDays)),
                "AnexoObrigatorio", type.attachmentRequired, "TextoDeclaracao", type.declarationText,
                "PossuiTaxa", type.fee != null, "RenovacaoBolsaConvenio", false, "NumSeqRequerimentoPai", "",
                "NumSeqRequerimentoReaberto", "", "Filtros", fields, "CodTipoRequerimento", type.code,
                "PermiteAnexoArquivo", type.attachmentAllowed);
        if (type.fee != null) {
            answer.putAll(obj("ValorTaxa", type.fee.value, "PossuiDesconto", type.fee.discountPercent > 0,
                    "NomeTaxa", type.fee.name, "FormaPagamento", type.fee.methods,
                    "ValorTaxaComDesconto", discounted(type), "PercentualDesconto", type.fee.discountPercent));
        }
        return answer;
    }

    Object dropdownOptions(Call call) {
        JsonObject body = call.json();
        // The field is looked up by CodFiltro within the given type only, and its options come
        // from options, as fileRequirement checks them.
        RequirementType type = requirementType(call.data(), number(body, "CodTipoRequerimento"));
        int code = number(body, "CodFiltro");
        for (Field field : type.fields) {
            if (field.code == code) {
                return options(call, field);
            }
        }
        throw refused("Campo não encontrado.");
    }

    /** The body's Arquivo is the file's bytes as 0..255; the answer's Value is the new file code. */
    Object attach(Call call) {
        // The new file belongs to no requirement until fileRequirement claims it; until then
        // detach may remove it.
        JsonObject body = call.json();
        String name = text(body, "NomeArquivo");
        JsonElement content = body.get("Arquivo");
        if (name.isEmpty()) {
            throw refused("Informe o nome do arquivo.");
        }
        if (content == null || !content.isJsonArray() || content.getAsJsonArray().size() == 0) {
            throw refused("O arquivo está vazio.");
        }
        JsonArray array = content.getAsJsonArray();
        // Size is counted in array entries, one per byte; a limit of 5,242,880 prints as "5 MB".
        int limit = call.data().config.maxAttachmentBytes;
        if (array.size() > limit) {
            throw refused("O arquivo excede o limite de " + limit / (1024 * 1024) + " MB.");
        }
        byte[] bytes = new byte[array.size()];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits, so values 128 to 255 become negative bytes with the
            // same bits, e.g. 200 becomes -56.
            bytes[i] = (byte) array.get(i).getAsInt();
        }
        StoredFile file = new StoredFile();
        // File codes are one more than the highest over all students' files, with 1 for the first.
        file.code = call.data().files.stream().mapToInt(f -> f.code).max().orElse(0) + 1;
        file.registration = call.student.registration;
        file.name = name;
        file.content = Base64.getEncoder().encodeToString(bytes);
        call.data().files.add(file);
        return ok("Value", String.valueOf(file.code));
    }

    Object detach(Call call) {
        JsonObject body = call.json();
        int code = number(body, "CodArqRequerimento");
        for (StoredFile file : call.data().files) {
            if (file.code == code && file.registration.equals(call.student.registration)) {
                // Files already claimed by a requirement cannot be removed.
                if (file.requirement != null) {
                    throw refused("O arquivo já faz parte de um requerimento aberto.");
                }
                // Removing inside the for-each is followed at once by the return, so the iteration
                // never resumes over the changed list.
                call.data().files.remove(file);
                return ok("Value", "Arquivo " + file.name + " excluído.");
            }
        }
        throw refused("Arquivo não encontrado.");
    }

    /**
     * Files a requirement with the fields filled in, the files attached since the last one and, for
     * a fee paid by slip ("B"), a new bank slip; "M" charges the fee with the monthly payment.
     */
    Object fileRequirement(Call call) {
        // Every refusal comes before the first change to data, so a refused filing creates no
        // requirement or slip and leaves the uploaded files unclaimed.
        JsonObject body = call.json();
        University data = call.data();
        Student student = call.student;
        JsonElement protocol = body.get("ProtocoloRequerimentoIntegracao");
        if (protocol == null || !protocol.isJsonObject()) {
            throw refused("Requisição inválida.");
        }
        RequirementType type = requirementType(data, number(protocol.getAsJsonObject(), "CodTipoRequerimento"));
        if (denied(type, student)) {
            throw refused(type.deniedMessage);
        }
        Map<Integer, String> values = new HashMap<>();
        JsonElement filled = body.get("OcorrenciasFiltro");
        // Filled values are keyed by NumSeqAplicacaoFiltro; a later entry for the same field
        // overwrites an earlier one.
        if (filled != null && filled.isJsonArray()) {
            for (JsonElement item : filled.getAsJsonArray()) {
                values.put(number(item.getAsJsonObject(), "NumSeqAplicacaoFiltro"), text(item.getAsJsonObject(), "ValorColuna"));
            }
        }
        StringBuilder rationale = new StringBuilder();
        // Fields are walked in their order, so the rationale lists them as the form shows them.
        // Empty optional fields are skipped, while an empty required field refuses the whole
        // filing.
        for (Field field : type.fields.stream().sorted(Comparator.comparingInt((Field f) -> f.order)).toList()) {
            String value = values.getOrDefault(field.seq, "");
            if (value.isEmpty()) {
                if (field.required) {
                    throw refused("Preencha o campo " + field.name + ".");
                }
                continue;
            }
            // For a dropdown the sent key must be one of the field's options and is replaced by
            // the option's label, so the rationale holds readable text.
            if ("DropdownList".equals(field.control)) {
                value = options(call, field).stream().filter(option -> option.key.equals(values.get(field.seq)))
                        .map(option -> option.value).findFirst()
                        .orElseThrow(() -> refused("Escolha uma das opções do campo " + field.name + "."));
            }
            rationale.append(field.name).append(": ").append(value).append('\n');
        }
        // Every file of the student not yet claimed is attached, i.e. all uploads since the last
        // filing.
        List<StoredFile> attached = data.files.stream()
                .filter(file -> file.registration.equals(student.registration) && file.requirement == null).toList();
        if (type.attachmentRequired && attached.isEmpty()) {
            throw refused("Anexe ao menos um arquivo para abrir este requerimento.");
        }

        Requirement r = new Requirement();
        // Requirement seqs are one more than the highest over all students, starting at 1.
        r.seq = data.requirements.stream().mapToInt(x -> x.seq).max().orElse(0) + 1;
        r.registration = student.registration;
        r.type = type.code;
        r.date = today().toString();
        r.status = "Em análise";
        r.rationale = rationale.toString().trim();
        String pending = "";
        if (type.fee != null) {
            String method = text(protocol.getAsJsonObject(), "FormaPagamento");
            if (type.fee.methods.stream().noneMatch(m -> m.key.equals(method))) {
                throw refused("Escolha a forma de pagamento da taxa.");
            }
            // The discounted value applies only when FormaImpressao is "P"; otherwise the full fee
            // is charged.
            double value = "P".equals(text(protocol.getAsJsonObject(), "FormaImpressao")) ? discounted(type) : type.fee.value;
            r.paymentMethod = method;
            if (method.equals("B")) {
                Slip slip = new Slip();
                // Slip numbers are one more than the highest across every student's slips, so each
                // slip number must parse as a long.
                slip.number = String.valueOf(data.students.stream().flatMap(s -> s.slips.stream())
                        .mapToLong(s -> Long.parseLong(s.number)).max().orElse(0) + 1);
                slip.status = 4;
                slip.type = type.fee.name + " - " + type.name;
                slip.dueDate = today().plusDays(data.config.feeSlipDueDays).toString();
                slip.value = value;
                student.slips.add(slip);
                r.slip = slip.number;
                r.status = "Aguardando pagamento";
                pending = "O requerimento será analisado após o pagamento do boleto de " + money(value)
                        + ", que vence em " + brazilian(day(slip.dueDate)) + ".";
            } else {
                pending = "A taxa de " + money(value) + " será cobrada na sua próxima mensalidade.";
            }
        }
        // Files are claimed only now, after every check has passed.
        attached.forEach(file -> file.requirement = r.seq);
        data.requirements.add(r);
        return ok("NumSeqRequerimento", r.seq, "MensagemPendencias", pending,
                "MensagemConfirmacao", "Requerimento nº " + r.seq + " aberto com sucesso. Previsão de solução: "
                        + brazilian(today().plusDays(type.solutionDays)) + ".");
    }

    /** The fee slip of a requirement; the app reads a refusal from the 2xx body. */
    Object requirementSlip(Call call) {
        Requirement r = ownRequirement(call, call.intVar("numSeqRequerimento"));
        for (Slip slip : call.student.slips) {
            // A requirement without a slip has a null r.slip, which matches no slip and is
            // declined.
            if (slip.number.equals(r.slip)) {
                return ok("DataVencimento", millis(day(slip.dueDate)), "NumLinhaDigitavel",
                        StudentApi.digitableLine(call.data().config, slip.number, day(slip.dueDate), slip.value));
            }
        }
        throw declined("Este requerimento não tem boleto.");
    }

    private static Requirement ownRequirement(Call call, int seq) {
        for (Requirement r : call.data().requirements) {
            // Both the seq and the owner must match, so another student's requirement counts as
            // not found.
            if (r.seq == seq && r.registration.equals(call.student.registration)) {
                return r;
            }
        }
        throw refused("Requerimento não encontrado.");
    }

    private static RequirementCategory requirementCategory(University data, int typeCode) {
        for (RequirementCategory category : data.requirementCategories) {
            if (category.types.stream().anyMatch(type -> type.code == typeCode)) {
                return category;
            }
        }
        throw refused("Tipo de requerimento não encontrado.");
    }

    private static RequirementType requirementType(University data, int code) {
        // get cannot fail: requirementCategory only returns a category holding a type with this
        // code, and throws otherwise.
        return requirementCategory(data, code).types.stream().filter(type -> type.code == code).findFirst().get();
    }

    private static boolean decided(Requirement r) {
        // Either final status counts, in any letter case.
        return r.status.equalsIgnoreCase("Deferido") || r.status.equalsIgnoreCase("Indeferido");
    }

    private static boolean denied(RequirementType type, Student student) {
        // Only types with requiresNoDebt are affected; then any slip whose status is other than 1
        // and whose due date is before today denies the request.
        return type.requiresNoDebt && student.slips.stream()
                .anyMatch(slip -> slip.status != 1 && day(slip.dueDate).isBefore(today()));
    }

    private static double discounted(RequirementType type) {
        // Rounded to whole cents: 50.00 at 10% gives 4500 / 100 = 45.0, and 33.33 at 15% gives
        // 2833.05, rounded to 2833, i.e. 28.33.
        return Math.round(type.fee.value * (100 - type.fee.discountPercent)) / 100.0;
    }

    /** A field's options: its own, or those of the source named by its "TipoFonteDados" value. */
    private static List<KeyValue> options(Call call, Field field) {
        // Without a TipoFonteDados entry the field's own values are the options; with one, those
        // values are not offered. DisciplinasAluno lists the student's classes as code and name,
        // any other source is looked up in dataSources, and an unknown source is refused.
        String source = field.values.stream().filter(v -> v.key.equals("TipoFonteDados"))
                .map(v -> v.value).findFirst().orElse(null);
        if (source == null) {
            return field.values;
        }
        if (source.equals("DisciplinasAluno")) {
            List<KeyValue> classes = new ArrayList<>();
            call.student.classes.forEach(course -> classes.add(new KeyValue(course.code, course.name)));
            return classes;
        }
        List<KeyValue> options = call.data().dataSources.get(source);
        if (options == null) {
            throw refused("Fonte de dados desconhecida: " + source + ".");
        }
        return options;
    }

    private static String noon(LocalDate date) {
        // Noon of the date in UTC as epoch milliseconds, sent as text.
        return String.valueOf(date.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli());
    }

    private static Map<String, Object> keyValue(int key, String value) {
        // The key goes out as text, as the app compares option keys as strings.
        return obj("Key", String.valueOf(key), "Value", value);
    }
}
