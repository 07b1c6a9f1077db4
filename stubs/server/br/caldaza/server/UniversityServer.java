/*
 * Every request reaches exchange() through the single "/" context, which reads the body, runs
 * dispatch() while holding the server's lock (the same lock reset() and data() take), and writes
 * the result as JSON unless it is a Raw. dispatch() tries the routes in the order the constructor
 * registered them; the first whose method and path match wins, and trailing path variables the
 * request leaves out are set to "". Before the handler runs, authorize() checks APPTOKEN, then
 * maps the Token header to a registration through the sessions map, then requires Token-Temporario
 * to equal the MD5 of the token, the RFC 1123 Data-Token and the configured apiKey, and finally
 * requires contract acceptance on SESSION routes. A Refusal thrown anywhere becomes a failure body
 * with its own status, and any other exception becomes HTTP 500 with Code 0. Handlers read path
 * variables and JSON bodies through Call, whose parsers turn bad input into HTTP 400 refusals with
 * Code 1.
 */
package br.caldaza.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the university's REST API and its banner server, for the students' app
 * (br.caldaza.mobile): log in, student data, grades, attendance, school record, timetable, exam
 * dates and online exam booking, bank slips, educational contract, appointments, requirements,
 * ratings and the home banners. The app's url_base is http://127.0.0.1:8089/ and its
 * banner_base_url is http://127.0.0.1:8089/banners/.
 * <p>
 * Answers are computed from the records in university.json (path in the system property
 * "university.data", else stubs/server/university.json under the working directory); writes change
 * the records in memory until {@link #reset()}. Refusals are HTTP 400 with
 * {"Success":false,"Message":...,"Code":...}: Code 4 for an unknown or ended session, Code 6 while
 * the educational contract is not accepted, 3 for a wrong APPTOKEN, 5 for a wrong request
 * signature and 1 for anything else. Where the app reads the refusal from a 2xx body, the same
 * object comes with HTTP 200.
 */
public class UniversityServer {

    public static final int PORT = 8089;
    static final int CODE_REFUSED = 1;
    static final int CODE_APP = 3;
    static final int CODE_SESSION = 4;
    static final int CODE_SIGNATURE = 5;
    static final int CODE_CONTRACT = 6;

    /** Who may call a route: the banner server takes no headers; OPEN needs only APPTOKEN. */
    enum Access { BANNER, OPEN, SESSION, CONTRACT_PENDING_OK }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private record Route(String method, String[] segments, Access access, Handler handler) {
    }

    /** A reply that is not JSON. */
    record Raw(String contentType, byte[] body) {
    }

    /** Refuses a request; status 200 for the calls whose refusal the app reads from a 2xx body. */
    static class Refusal extends RuntimeException {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its path variables, body and the student it is made for. */
    final class Call {
        final HttpExchange exchange;
        final Map<String, String> vars;
        final String body;
        final University.Student student;

        Call(HttpExchange exchange, Map<String, String> vars, String body, University.Student student) {
            this.exchange = exchange;
            this.vars = vars;
            this.body = body;
            this.student = student;
        }

        String var(String name) {
            return vars.get(name);
        }

        int intVar(String name) {
            long value = longVar(name);
            if (value != (int) value) {
                throw refused("Parâmetro inválido: " + name + ".");
            }
            return (int) value;
        }

        long longVar(String name) {
            try {
                return Long.parseLong(vars.get(name).trim());
            } catch (NumberFormatException e) {
                throw refused("Parâmetro inválido: " + name + ".");
            }
        }

        JsonElement jsonBody() {
            try {
                return new JsonParser().parse(body);
            } catch (RuntimeException e) {
                throw refused("Requisição inválida.");
            }
        }

        JsonObject json() {
            JsonElement element = jsonBody();
            if (!element.isJsonObject()) {
                throw refused("Requisição inválida.");
            }
            return element.getAsJsonObject();
        }

        String token() {
            return exchange.getRequestHeaders().getFirst("Token");
        }

        String host() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return host != null ? host : "127.0.0.1:" + port();
        }

        University data() {
            return data;
        }

        Map<String, String> sessions() {
            return sessions;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Path dataFile;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private University data;

    private UniversityServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.data = University.read(dataFile, gson);
        StudentApi student = new StudentApi(this);
        ServiceApi service = new ServiceApi();

        route("POST", "autenticacao/v1/AutenticarAlunoRestProxy", Access.OPEN, student::logIn);
        route("GET", "autenticacao/v1/ObterMatriculasDoAlunoRestProxy/{date_of_birth}/{identity}", Access.OPEN, student::registrations);
        route("POST", "autenticacao/v1/ObterHorarioServidorRestProxy", Access.OPEN, student::serverTime);
        route("POST", "autenticacao/v1/RealizarLogoutRestProxy", Access.CONTRACT_PENDING_OK, student::logOut);
        route("GET", "autenticacao/v1/ObterDadosAlunoRestProxy", Access.SESSION, student::studentData);
        route("GET", "renovacao/v1/ObterContratoEducacionalRestProxy", Access.CONTRACT_PENDING_OK, student::contract);
        route("POST", "renovacao/v1/PersistirAceiteContratoEducacionalRestProxy", Access.CONTRACT_PENDING_OK, student::acceptContract);

        route("GET", "academico/v1/ListarNotasProvasRestProxy", Access.SESSION, student::grades);
        route("GET", "academico/v1/ListarFrequenciaRestProxy", Access.SESSION, student::attendance);
        route("GET", "academico/v1/ObterHistoricoEscolarRestProxy", Access.SESSION, student::schoolRecord);
        route("GET", "academico/v1/ObterDisciplinaQuadroHorarioRestProxy", Access.SESSION, student::timetable);
        route("GET", "academico/v1/ObterImagemAlunoRestProxy", Access.SESSION, student::photo);
        route("POST", "academico/v1/PersisteImagemAlunoRestProxy", Access.SESSION, student::savePhoto);
        route("GET", "academico/v1/ListarDatasdeProvasPresenciaisRestProxy", Access.SESSION, student::presentialExams);
        route("GET", "academico/v1/ListarDatasdeProvasOnlineRestProxy", Access.SESSION, student::onlineExams);
        route("GET", "academico/v1/ObterAvaliacoesParaAgendamentoRestProxy", Access.SESSION, student::bookableExams);
        route("GET", "academico/v1/ObterDiasParaAgendamentoDaAvaliacaoRestProxy/{NumSeqAlunoTurma}/{CodTipoAvaliacao}/{NumSeqPeriodoAvalOnline}",
                Access.SESSION, student::examDays);
        route("GET", "academico/v1/ObterHorariosDisponiveisParaAvaliacaoRestProxy/{NumSeqAlunoTurma}/{CodTipoAvaliacao}/{NumSeqPeriodoAvalOnline}/{Mes}/{Dia}",
                Access.SESSION, student::examHours);
        route("POST", "academico/v1/ConfirmarAgendamentoDaAvaliacaoRestProxy", Access.SESSION, student::bookExam);
        route("GET", "administrativo/v1/ObterMensagensRestProxy/{numAplicacao}/{codigoMensagem}", Access.SESSION, student::messages);
        route("GET", "financeiro/v1/ListarBoletosRestProxy", Access.SESSION, student::slips);
        route("GET", "financeiro/v1/ObterCodigoBarrasBoletoRestProxy/{numSeqCarne}", Access.SESSION, student::slipLine);
        route("POST", "financeiro/v1/EnviarBoletoPorEmailRestProxy", Access.SESSION, student::emailSlip);
        route("GET", "banners/public/banners/grupos/MOBILE/conteudos", Access.BANNER, student::banners);
        route("GET", "banners/public/banners/imagens/{file}", Access.BANNER, student::bannerImage);

        route("GET", "atendimentoagendado/v1/ListarAtendimentosAgendadosRestProxy/{filter}", Access.SESSION, service::appointments);
        route("GET", "atendimentoagendado/v1/ObterAtendimentoAgendadoRestProxy/{numSeqAgenda}/{isAvulso}", Access.SESSION, service::appointment);
        route("GET", "atendimentoagendado/v1/ListarGruposMotivoParaAgendamentoRestProxy", Access.SESSION, service::appointmentCategories);
        route("GET", "atendimentoagendado/v1/ListarTiposParaAgendamentoRestProxy/{categoryId}", Access.SESSION, service::appointmentTypes);
        route("GET", "atendimentoagendado/v1/ListarMotivosParaAgendamentoRestProxy/{categoryId}/{typeId}", Access.SESSION, service::appointmentReasons);
        route("GET", "atendimentoagendado/v1/GradesDiasAgendadoRestProxy/{dateInitial}/{causeId}/{typeId}", Access.SESSION, service::freeDays);
        route("GET", "atendimentoagendado/v1/GradesAgendamentoIntegracaoRestProxy/{dateInitial}/{causeId}/{typeId}", Access.SESSION, service::slots);
        route("POST", "atendimentoagendado/v1/PersisteAtendimentoAgendadoRestProxy", Access.SESSION, service::bookAppointment);
        route("POST", "atendimentoagendado/v1/CancelaAtendimentoAgendadoRestProxy", Access.SESSION, service::cancelAppointment);
        route("GET", "atendimentoagendado/v1/ExisteAtendimentoParaAvaliacaoRestProxy", Access.SESSION, service::appointmentToRate);
        route("GET", "academico/v1/ObterDadosAvaliacaoAtendimentoRestProxy/{numSeqAgenda}/{isAvulso}", Access.SESSION, service::appointmentRatingForm);
        route("GET", "academico/v1/ObterDadosAvaliacaoRequerimentoRestProxy/{numSeqRequerimento}", Access.SESSION, service::requirementRatingForm);
        route("POST", "academico/v1/PersisteAvaliacaoRestProxy", Access.SESSION, service::rate);

        route("GET", "requerimento/v1/ListarRequerimentosRestProxy/{a}/{b}", Access.SESSION, service::requirements);
        route("GET", "requerimento/v1/ObterDetalheRequerimentoRestProxy/{numSeqRequerimento}", Access.SESSION, service::requirement);
        route("GET", "requerimento/v1/RecuperarArquivoAnexoRestProxy/{codAquivoRequerimento}", Access.SESSION, service::attachment);
        route("GET", "requerimento/v1/RecuperarArquivoDeclaracaoRestProxy/{numSeqArquivoDeclaracao}", Access.SESSION, service::declaration);
        route("GET", "requerimento/v1/ListarCategoriasComTiposDisponiveisRestProxy/{a}", Access.SESSION, service::requirementCategories);
        route("GET", "requerimento/v1/ListarTipoRequerimentoRestProxy/{numSeqCategoria}/{a}", Access.SESSION, service::requirementTypes);
        route("GET", "requerimento/v1/NovoRequerimentoCabecalhoRestProxy/{tipoRequerimento}", Access.SESSION, service::requirementHeader);
        route("GET", "requerimento/v1/NovoRequerimentoIntegracaoRestProxy/{tipoRequerimento}", Access.SESSION, service::requirementForm);
        route("POST", "requerimento/v1/FiltroDropDownListRestProxy", Access.SESSION, service::dropdownOptions);
        route("POST", "requerimento/v1/AnexarArquivoRequerimentoRestProxy", Access.SESSION, service::attach);
        route("POST", "requerimento/v1/ExcluirArquivoRequerimentoRestProxy", Access.SESSION, service::detach);
        route("POST", "requerimento/v1/CriaProtocoloRequerimentoIntegracaoRestProxy", Access.SESSION, service::fileRequirement);
        route("GET", "requerimento/v1/ObterInformacoesBoletoIntegracaoRestProxy/{numSeqRequerimento}", Access.SESSION, service::requirementSlip);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static UniversityServer start(int port) throws IOException {
        Path file = Paths.get(System.getProperty("university.data", "stubs/server/university.json"));
        UniversityServer server = new UniversityServer(port, file);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Reads the data file again and ends every session. */
    public synchronized void reset() {
        try {
            data = University.read(dataFile, gson);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessions.clear();
    }

    /** The live records; writes made through the API show here. */
    public synchronized University data() {
        return data;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Runs the server on port 8089 until the process is stopped. */
    public static void main(String[] args) throws IOException {
        UniversityServer server = start(PORT);
        System.out.println("University server on http://127.0.0.1:" + server.port() + "/ (data: "
                + server.dataFile.toAbsolutePath() + "); stop it with Ctrl+C");
        // The server's own thread keeps the process running.
    }

    private void route(String method, String path, Access access, Handler handler) {
        routes.add(new Route(method, segments(path), access, handler));
    }

    private static String[] segments(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object result;
            synchronized (this) {
                result = dispatch(exchange, text);
            }
            if (result instanceof Raw raw) {
                contentType = raw.contentType();
                body = raw.body();
            } else {
                body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            body = gson.toJson(failure(refusal.getMessage(), refusal.code)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(failure("Erro interno do servidor.", 0)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(HttpExchange exchange, String body) throws Exception {
        String method = exchange.getRequestMethod();
        String[] path = segments(exchange.getRequestURI().getPath());
        for (Route route : routes) {
            Map<String, String> vars = match(route, method, path);
            if (vars != null) {
                University.Student student = authorize(route.access(), exchange.getRequestHeaders());
                return route.handler().handle(new Call(exchange, vars, body, student));
            }
        }
        throw new Refusal(404, CODE_REFUSED, "Serviço não encontrado: " + method + " " + exchange.getRequestURI().getPath());
    }

    /** Path variables of a matching route; trailing variables the path leaves out are "". */
    private static Map<String, String> match(Route route, String method, String[] path) {
        String[] pattern = route.segments();
        if (!route.method().equals(method) || path.length > pattern.length) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            boolean variable = pattern[i].startsWith("{");
            if (i >= path.length) {
                if (!variable) {
                    return null;
                }
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), "");
            } else if (variable) {
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
            } else if (!pattern[i].equals(path[i])) {
                return null;
            }
        }
        return vars;
    }

    /** Checks the headers the app's HeaderInterceptor sends and finds the session's student. */
    private University.Student authorize(Access access, Headers headers) {
        if (access == Access.BANNER) {
            return null;
        }
        if (!data.config.appToken.equals(headers.getFirst("APPTOKEN"))) {
            throw new Refusal(400, CODE_APP, "Aplicativo não autorizado.");
        }
        if (access == Access.OPEN) {
            return null;
        }
        String token = headers.getFirst("Token");
        String registration = token == null ? null : sessions.get(token);
        if (registration == null) {
            throw new Refusal(400, CODE_SESSION, "Sua sessão expirou. Faça o login novamente.");
        }
        String date = headers.getFirst("Data-Token");
        if (date == null || !isHttpDate(date)
                || !md5(token + date + data.config.apiKey).equals(headers.getFirst("Token-Temporario"))) {
            throw new Refusal(400, CODE_SIGNATURE, "Assinatura da requisição inválida.");
        }
        University.Student student = data.student(registration);
        if (access == Access.SESSION && !student.contractAccepted) {
            throw new Refusal(400, CODE_CONTRACT, "É preciso aceitar o contrato educacional para continuar.");
        }
        return student;
    }

    private static boolean isHttpDate(String text) {
        try {
            ZonedDateTime.parse(text, DateTimeFormatter.RFC_1123_DATE_TIME);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as AppUtils.md5 computes it. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }

    /** A JSON object from alternating names and values, in that order. */
    static Map<String, Object> obj(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** A top-level answer of a class that extends the app's BaseResponse. */
    static Map<String, Object> ok(Object... namesAndValues) {
        Map<String, Object> map = obj("Success", true);
        map.putAll(obj(namesAndValues));
        return map;
    }

    static Map<String, Object> failure(String message, int code) {
        return obj("Success", false, "Message", message, "Code", code);
    }

    static Refusal refused(String message) {
        return new Refusal(400, CODE_REFUSED, message);
    }

    /** A refusal the app reads from a 2xx body (its Success flag). */
    static Refusal declined(String message) {
        return new Refusal(200, CODE_REFUSED, message);
    }

    static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString().trim();
    }

    static int number(JsonObject object, String name) {
        try {
            return Integer.parseInt(text(object, name));
        } catch (NumberFormatException e) {
            throw refused("Campo inválido: " + name + ".");
        }
    }
}
