// Replacement for the app's server, which can't be had here: the endpoint logic of LessonServer.
// Every reply is the app's envelope {"code":"+1000"|"-1000","msg":..,"status":"success"|"error","errorCode":<code>,"data":..};
// "+1000" is the success code the app checks (MyConfigs.CODE_SUCESS, HttpHelper.isSuccess), "-1000" every failure.
package lessonserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** The server's data (one JSON tree seeded from data.json) and one method per action. */
public class Api {

    public static final String CODE_SUCCESS = "+1000";
    public static final String CODE_FAIL = "-1000";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final LessonServer server;
    private final JsonObject db;
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Random random = new Random();

    Api(LessonServer server, JsonObject db) {
        this.server = server;
        this.db = db;
        LocalDate today = LocalDate.now();
        for (JsonElement e : col("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (!l.has("school_time")) {
                l.addProperty("school_time", today.plusDays(i(l, "day_offset")).toString());
            }
        }
    }

    /** The live data tree (the collections of data.json as changed since), for tests that set up or inspect state. */
    public synchronized JsonObject data() {
        return db;
    }

    // ------------------------------------------------------------------ loading

    /** Reads the seed file: the given one, else stubs/server/data.json found from the working dir or this class. */
    static JsonObject loadData(File file) throws IOException {
        List<File> candidates = new ArrayList<>();
        if (file != null) {
            candidates.add(file);
        } else {
            String prop = System.getProperty("lessonserver.data");
            if (prop != null) {
                candidates.add(new File(prop));
            }
            candidates.add(new File("stubs/server/data.json"));
            candidates.add(new File("data.json"));
            try {
                File here = new File(LessonServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                for (File d = here; d != null; d = d.getParentFile()) {
                    candidates.add(new File(d, "stubs/server/data.json"));
                }
            } catch (URISyntaxException | RuntimeException ignored) {
                // fall through to the other candidates
            }
        }
        for (File f : candidates) {
            if (f.isFile()) {
                try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                    return new JsonParser().parse(r).getAsJsonObject();
                }
            }
        }
        throw new IOException("lesson server seed data not found, tried " + candidates);
    }

    // ------------------------------------------------------------------ routing

    /** Answers one request; null when the path names no known action. */
    synchronized String handle(LessonServer.Req r) {
        String action = actionOf(r.path);
        if (action == null) {
            return null;
        }
        JsonObject reply = dispatch(action, r);
        return reply == null ? null : GSON.toJson(reply);
    }

    /** "dir/name" from ".../dir/name.action" (only the last two segments count, so doubly prefixed URLs work too). */
    static String actionOf(String path) {
        if (path == null || !path.endsWith(".action")) {
            return null;
        }
        String p = path.substring(0, path.length() - ".action".length());
        int last = p.lastIndexOf('/');
        if (last <= 0) {
            return null;
        }
        int prev = p.lastIndexOf('/', last - 1);
        return p.substring(prev + 1);
    }

    private JsonObject dispatch(String action, LessonServer.Req r) {
        switch (action) {
            // login / account
            case "login/userLogin": return login(r);
            case "login/userLogout": return userLogout(r);
            case "login/registIMUser": return registIm(r);
            case "user/getMobileIdentifyingCode": return smsCode(r);
            case "user/userRegist": return register(r);
            case "user/getBackPassword": return retrievePassword(r);
            case "user/updatePassWord": return updatePassword(r);
            case "user/updateUserInfo": return updateUserInfo(r);
            case "user/getUserInfo": return getUserInfo(r);
            case "user/updateUserImg": return updateUserImg(r);
            case "user/getStuGradeSchool": return stuGradeSchool(r);
            case "upgrade/getUpgrade": return ok(pub(db.getAsJsonObject("version")));
            // mine
            case "my/getMyInfoTea": return myInfo(r);
            case "my/getUserEducationInfo": return userEducation(r);
            case "my/addUserEduInfo": return addUserEdu(r);
            case "my/getFileInfoList": return fileList(r);
            case "bind/getOperationSystemTeacherInfo": return bindingInfo(r);
            case "bind/uploadTeacherBinding": return binding(r);
            case "feedback/submitFeedback": return feedback(r);
            case "pair/makePair": return makePair(r);
            case "message/messageList": return messageList(r);
            case "message/deleteMessage": return deleteMessage(r);
            case "message/updateMessageRead": return messageRead(r);
            // home / report
            case "report/homePageTea": return homePage(r);
            case "report/getTeaCourseWrongClassCount": return courseWrongClassCount(r);
            // schedule
            case "class/timeTable": return timeTable(r);
            case "coursewareEdit/selectCourseAssessment": return scheduleDetail(r);
            case "class/assessClass": return assessClass(r);
            case "class/confirmClassNew": return finishClass(r);
            case "class/bindingClass": return bindCourseware(r);
            // students / dictionaries
            case "class/getSubjectList": return subjectList(r);
            case "class/getGradeList": return gradeList(r);
            case "class/getEducation": return educationList(r);
            case "class/getStuListBySearch": return studentsBySearch(r);
            case "class/getStudentList": return studentsOfTeacher(r);
            case "schoolPoint/getSchoolpointByCity": return schools(r);
            case "questions/getPaperType": return paperTypes(r);
            case "wrong/getQuestionType": return questionTypes(r);
            case "wrong/getWrongReasonType": return wrongReasons(r);
            case "ken/getKen": return knowledges(r);
            // wrong questions
            case "wrong/getWrongThemeList": return wrongList(r);
            case "wrong/getCourseWrongList": return wrongsByIds(r);
            case "wrong/getWrongThemeDetail": return wrongDetail(r);
            case "wrong/updateEmphasesFlg": return updateWrong(r, "emphases_flg");
            case "wrong/updateTitleType": return updateWrong(r, "titletype");
            case "wrong/updateWrongThemeKen": return updateWrongKen(r);
            case "wrong/deleteWrongThemeById": return deleteWrong(r);
            case "wrong/uploadWrongThemePic": return uploadWrongPics(r);
            // coursewares
            case "coursewareNew/getAllCourseList":
            case "courseware/getCourseList": return coursewareList(r);
            case "coursewareNew/getCourseDetail":
            case "courseware/getCourseDetail": return coursewareDetail(r);
            case "courseware/courseCreate": return createCourseware(r);
            case "courseware/updateCourseName": return renameCourseware(r);
            case "courseware/updateCourseStatus": return deleteCourseware(r);
            case "courseware/courseRevise": return reviseCourseware(r);
            case "courseware/changeCourseStatus": return changeCourseStatus(r);
            case "coursewareEdit/wrongReasonEdit": return editWrongField(r, "wrong_reason", null);
            case "coursewareEdit/wrongAnswerContent": return editWrongField(r, "wrong_answer_content", "wrong_answer_content_id");
            case "coursewareEdit/insertExaminationPointContent": return editWrongField(r, "wrong_ken_content", "wrong_ken_content_id");
            case "coursewareEdit/addWrongAnswerPicOrAudio": return addWrongFile(r, "wrong_answer");
            case "coursewareEdit/insertExaminationPointPicOrAudio": return addWrongFile(r, "wrong_ken");
            case "coursewareEdit/insertStuAnswerPicOrAudio": return addWrongFile(r, "stu_answer");
            case "coursewareEdit/delWrongAnswerPicOrAudio": return deleteWrongFile(r);
            case "coursewareEdit/deleteExaminationPointByWId": return deleteWrongFile(r);
            case "coursewareEdit/deleteStuAnswer": return deleteWrongFile(r);
            case "coursewareEdit/insertExaminationSimilarContext": return editSimilarContent(r);
            case "coursewareEdit/insertExaminationSimilarFile": return addSimilarFile(r);
            case "coursewareEdit/deleteExaminationSimilar": return deleteSimilarFile(r);
            case "coursewareEdit/uploadPicEdit": return uploadPicEdit(r);
            case "theme/addThemePic": return addSimilarPics(r);
            case "theme/addTheme": return addSimilarByIds(r);
            case "theme/delTheme": return deleteSimilar(r);
            // question banks, favourites
            case "questions/getQuestionList": return lwQuestions(r);
            case "myQuestions/getMyQuestionList": return myQuestions(r);
            case "collectionInfo/insertCollectionInfo": return addCollection(r);
            case "collectionInfo/delCollectionInfo": return deleteCollection(r);
            case "collectionInfo/qryCollectionInfo": return collectedQuestions(r);
            case "collectionInfo/collectionCourse": return collectedCoursewares(r);
            // callbacks, study guides
            case "visit/getVisitStudentList": return visitStudents(r);
            case "visit/uploadVisitPic":
            case "visit/uploadVisit": return uploadVisit(r);
            case "visit/selectReturnVisit": return visitList(r);
            case "visit/deleteVisit": return deleteFrom("visits", "returnvisit_id", r.get("visit_id"), "回访");
            case "guide/uploadGuidePic":
            case "guide/uploadGuide": return uploadGuide(r);
            case "guide/guideList": return guideList(r);
            case "guide/getGuideDetail": return guideDetail(r);
            case "guide/deleteGuide": return deleteFrom("guides", "guide_id", r.get("guide_id"), "学习指导");
            // papers
            case "paperInfo/paperCreate": return createPaper(r);
            case "paperInfo/updatePaperName": return updatePaper(r, "paper_name", r.get("paper_name"));
            case "paperInfo/updatePaperStuIsSend": return updatePaper(r, "is_send", "1");
            case "paperInfo/deletePaper": return deleteFrom("papers", "paper_id", r.get("paper_id"), "试卷");
            case "paperInfo/paperJudge": return judgePaper(r);
            case "paper/getPaperList": return paperList(r);
            case "paper/getPaperDetailAllInfo": return paperDetail(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ envelope and helpers

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_SUCCESS);
        o.addProperty("msg", "成功");
        o.addProperty("status", "success");
        o.addProperty("errorCode", CODE_SUCCESS);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_FAIL);
        o.addProperty("msg", msg);
        o.addProperty("status", "error");
        o.addProperty("errorCode", CODE_FAIL);
        return o;
    }

    /** The collection of that name, created empty if the seed lacks it. */
    public JsonArray col(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            db.add(name, a);
        }
        return a;
    }

    static String s(JsonObject o, String k) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return toInt(s(o, k), 0);
    }

    static long l(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int toInt(String v, int def) {
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** A request value that filters: absent, empty, "null", "0" and "-1" mean "no filter". */
    static boolean given(String v) {
        return v != null && !v.trim().isEmpty() && !"null".equals(v) && !"0".equals(v.trim()) && !"-1".equals(v.trim());
    }

    static List<String> splitIds(String v) {
        List<String> out = new ArrayList<>();
        if (v == null) {
            return out;
        }
        for (String p : v.replace("[", "").replace("]", "").replace("\"", "").split("[,|]")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    static boolean same(JsonObject o, String k, String v) {
        return v != null && s(o, k).equals(v.trim());
    }

    /** Copy without the fields meant for the server only (names starting with '_'). */
    static JsonObject pub(JsonObject rec) {
        JsonObject o = new JsonObject();
        if (rec == null) {
            return o;
        }
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return o;
    }

    JsonObject find(String col, String idField, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : col(col)) {
            if (same(e.getAsJsonObject(), idField, id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> all(String col) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : col(col)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    long nextId(String col, String idField, long start) {
        long max = start;
        for (JsonElement e : col(col)) {
            max = Math.max(max, l(e.getAsJsonObject(), idField));
        }
        return max + 1;
    }

    /** Next id over every id field inside coursewares (contents, pictures, similars share one counter). */
    private long nextCourseItemId() {
        long n = db.has("_itemSeq") ? db.get("_itemSeq").getAsLong() : 20000;
        db.addProperty("_itemSeq", n + 1);
        return n + 1;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) {
            a.add(e);
        }
        return a;
    }

    /** {list, pageNum, pageSize, pages, total} of the requested 1-based page. */
    static JsonObject page(List<? extends JsonElement> items, LessonServer.Req r, int defSize) {
        int pageSize = toInt(r.get("pageSize"), defSize);
        if (pageSize <= 0) {
            pageSize = defSize;
        }
        int pageIndex = Math.max(1, toInt(r.get("pageIndex"), 1));
        int total = items.size();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int k = (pageIndex - 1) * pageSize; k < Math.min(total, pageIndex * pageSize); k++) {
            list.add(items.get(k));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNum", pageIndex);
        o.addProperty("pageSize", pageSize);
        o.addProperty("pages", pages);
        o.addProperty("total", total);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** "yyyy-M-d[ ...]" -> LocalDate, or null. */
    static LocalDate date(String v) {
        if (v == null || v.trim().length() < 8) {
            return null;
        }
        String[] p = v.trim().split("[ T]")[0].split("[-/.]");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean inRange(String when, String start, String end) {
        LocalDate d = date(when);
        LocalDate a = date(start);
        LocalDate b = date(end);
        if (d == null) {
            return a == null && b == null;
        }
        return (a == null || !d.isBefore(a)) && (b == null || !d.isAfter(b));
    }

    private String store(LessonServer.Upload u) {
        return server.store(u);
    }

    /** Uploaded files of a request, in order (a named field first, else every file). */
    private static List<LessonServer.Upload> uploads(LessonServer.Req r, String field) {
        List<LessonServer.Upload> l = r.files(field);
        return l.isEmpty() ? r.allFiles() : l;
    }

    private static boolean isAudio(LessonServer.Upload u, String type) {
        if ("2".equals(type)) {
            return true;
        }
        if ("1".equals(type)) {
            return false;
        }
        String n = u.fileName == null ? "" : u.fileName.toLowerCase();
        return n.endsWith(".amr") || n.endsWith(".mp3") || n.endsWith(".wav") || n.endsWith(".aac") || n.endsWith(".m4a")
                || (u.contentType != null && u.contentType.startsWith("audio"));
    }

    // ------------------------------------------------------------------ lookups

    JsonObject teacher(String userId) {
        return find("teachers", "user_id", userId);
    }

    JsonObject student(String id) {
        return find("students", "student_id", id);
    }

    String subjectName(String id) {
        return s(find("subjects", "subject_id", id), "subject_name");
    }

    String gradeName(String id) {
        return s(find("grades", "grade_id", id), "grade_name");
    }

    String educationName(String phase) {
        return s(find("educations", "education_phase", phase), "education_name");
    }

    String titleTypeName(String type) {
        return s(find("questionTypes", "question_type", type), "question_name");
    }

    /** The app filters by knowledge points as ken_ids ("211,11"); a question lists its points by name. */
    boolean hasKnowledge(JsonObject q, String kenIds) {
        if (!given(kenIds)) {
            return true;
        }
        for (String name : splitIds(kenNames(kenIds))) {
            if (s(q, "knowledges").contains(name)) {
                return true;
            }
        }
        return false;
    }

    String kenNames(String ids) {
        StringBuilder b = new StringBuilder();
        for (String id : splitIds(ids)) {
            String n = s(find("knowledges", "ken_id", id), "ken_name");
            if (!n.isEmpty()) {
                b.append(b.length() == 0 ? "" : ",").append(n);
            }
        }
        return b.toString();
    }

    /** The login user record the app's LoginBean.RealData reads. */
    JsonObject userData(JsonObject t) {
        JsonObject o = pub(t);
        o.addProperty("identifyingCode", "");
        return o;
    }

    /** A StudentInfo (also used for subject/grade/education rows). */
    JsonObject studentInfo(JsonObject st, String subjectId) {
        JsonObject o = new JsonObject();
        String grade = s(st, "grade_id");
        String subject = subjectId != null ? subjectId : (splitIds(s(st, "subject_ids")).isEmpty() ? "0" : splitIds(s(st, "subject_ids")).get(0));
        o.addProperty("student_id", l(st, "student_id"));
        o.addProperty("student_name", s(st, "student_name"));
        o.addProperty("pic_path", s(st, "pic_path"));
        o.addProperty("sex", i(st, "sex"));
        o.addProperty("school_id", i(st, "school_id"));
        o.addProperty("school_name", s(st, "school_name"));
        o.addProperty("subject_id", toInt(subject, 0));
        o.addProperty("subject_name", subjectName(subject));
        o.addProperty("grade_id", toInt(grade, 0));
        o.addProperty("grade_number", i(find("grades", "grade_id", grade), "grade_number"));
        o.addProperty("grade_name", gradeName(grade));
        o.addProperty("education_phase", i(st, "education_phase"));
        o.addProperty("education_id", i(st, "education_phase"));
        o.addProperty("education_name", educationName(s(st, "education_phase")));
        return o;
    }

    /** A WrongsInfo. */
    JsonObject wrongInfo(JsonObject w) {
        JsonObject o = pub(w);
        o.addProperty("titlename", titleTypeName(s(w, "titletype")));
        o.addProperty("ken_name", kenNames(s(w, "ken_ids")));
        o.addProperty("grade_name", gradeName(s(w, "grade")));
        o.addProperty("subject_name", subjectName(s(w, "subject_id")));
        return o;
    }

    /** A ClassNoteInfo. */
    JsonObject classNoteInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject st = student(s(c, "student_id"));
        JsonObject t = teacher(s(c, "teacher_id"));
        o.addProperty("course_id", l(c, "course_id"));
        o.addProperty("course_name", s(c, "course_name"));
        o.addProperty("student_id", i(c, "student_id"));
        o.addProperty("student_name", s(st, "student_name"));
        o.addProperty("student_pic", s(st, "pic_path"));
        o.addProperty("grade", i(c, "grade"));
        o.addProperty("grade_name", gradeName(s(c, "grade")));
        o.addProperty("subject_id", i(c, "subject_id"));
        o.addProperty("subject_name", subjectName(s(c, "subject_id")));
        o.addProperty("create_time", s(c, "create_time"));
        o.addProperty("course_version_id", l(c, "course_version_id"));
        JsonArray errors = c.getAsJsonArray("errors");
        int similars = 0;
        for (JsonElement e : errors == null ? new JsonArray() : errors) {
            JsonArray sim = e.getAsJsonObject().getAsJsonArray("similars");
            similars += sim == null ? 0 : sim.size();
        }
        o.addProperty("wrong_count", errors == null ? 0 : errors.size());
        o.addProperty("similar_count", similars);
        o.addProperty("teacher_id", i(c, "teacher_id"));
        o.addProperty("teacher_name", s(t, "real_name"));
        o.addProperty("teacher_pic", s(t, "pic_path"));
        o.addProperty("course_status", i(c, "course_status"));
        o.addProperty("assessment_status", i(c, "assessment_status"));
        o.addProperty("audit_status", i(c, "audit_status"));
        o.addProperty("create_type", i(c, "create_type"));
        return o;
    }

    /** A timetable item (HttpScheduleItemModel): ids as strings, flags as ints. */
    JsonObject scheduleItem(JsonObject l) {
        JsonObject st = student(s(l, "student_id"));
        JsonObject t = teacher(s(l, "teacher_id"));
        JsonObject o = new JsonObject();
        o.addProperty("paike_id", s(l, "paike_id"));
        o.addProperty("slot_id", s(l, "slot_id"));
        o.addProperty("start_time", s(l, "start_time"));
        o.addProperty("end_time", s(l, "end_time"));
        o.addProperty("school_time", s(l, "school_time"));
        o.addProperty("student_id", s(l, "student_id"));
        o.addProperty("student_name", s(st, "student_name"));
        o.addProperty("student_pic", s(st, "pic_path"));
        o.addProperty("student_sex", i(st, "sex"));
        o.addProperty("grade_id", s(l, "grade_id"));
        o.addProperty("grade_name", gradeName(s(l, "grade_id")));
        o.addProperty("subject_id", s(l, "subject_id"));
        o.addProperty("subject_name", subjectName(s(l, "subject_id")));
        o.addProperty("school_name", s(l, "school_name"));
        o.addProperty("teacher_id", s(l, "teacher_id"));
        o.addProperty("teacher_name", s(t, "real_name"));
        o.addProperty("teacher_pic", s(t, "pic_path"));
        o.addProperty("teacher_sex", i(t, "sex"));
        o.addProperty("is_assess", i(l, "is_assess"));
        o.addProperty("is_course", i(l, "is_course"));
        o.addProperty("is_finishClass", i(l, "is_finishClass"));
        return o;
    }

    private static float hours(JsonObject lesson) {
        try {
            String[] a = s(lesson, "start_time").split(":");
            String[] b = s(lesson, "end_time").split(":");
            int m = Integer.parseInt(b[0]) * 60 + Integer.parseInt(b[1]) - Integer.parseInt(a[0]) * 60 - Integer.parseInt(a[1]);
            return Math.max(0, m) / 60f;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ login / account

    private JsonObject findAccount(String name) {
        if (name == null) {
            return null;
        }
        for (JsonObject t : all("teachers")) {
            if (same(t, "account", name) || same(t, "mobile", name)) {
                return t;
            }
        }
        return null;
    }

    private JsonObject login(LessonServer.Req r) {
        JsonObject t = findAccount(r.get("userName"));
        if (t == null) {
            return fail("账号不存在");
        }
        if (r.get("userPwd") == null || !s(t, "_userPwd").equalsIgnoreCase(r.get("userPwd").trim())) {
            return fail("密码错误");
        }
        t.addProperty("_device_code", r.get("device_code") == null ? "" : r.get("device_code"));
        t.addProperty("_client_id", r.get("client_id") == null ? "" : r.get("client_id"));
        return ok(userData(t));
    }

    private JsonObject userLogout(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        t.addProperty("_client_id", "");
        return ok();
    }

    private JsonObject registIm(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        t.addProperty("im_flg", 1);
        return ok();
    }

    private JsonObject smsCode(LessonServer.Req r) {
        String mobile = r.get("mobile");
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean exists = findAccount(mobile.trim()) != null;
        if ("1".equals(r.get("type")) && exists) {
            return fail("该手机号已注册");
        }
        if ("2".equals(r.get("type")) && !exists) {
            return fail("该手机号未注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile.trim(), code);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile.trim());
        data.addProperty("identifyingCode", code);
        data.addProperty("identifying_code", Integer.parseInt(code));
        JsonObject o = ok(data);
        o.addProperty("identifying_code", code);
        return o;
    }

    /** The last code sent to a mobile (for tests). */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private JsonObject register(LessonServer.Req r) {
        String mobile = r.get("mobile");
        String pwd = r.get("password");
        if (mobile == null || mobile.trim().isEmpty() || pwd == null || pwd.isEmpty()) {
            return fail("手机号和密码不能为空");
        }
        if (findAccount(mobile.trim()) != null) {
            return fail("该手机号已注册");
        }
        JsonObject t = new JsonObject();
        t.addProperty("user_id", nextId("teachers", "user_id", 13000));
        t.addProperty("account", mobile.trim());
        t.addProperty("mobile", mobile.trim());
        t.addProperty("_userPwd", pwd.trim());
        t.addProperty("real_name", "");
        t.addProperty("teacher_name", "");
        t.addProperty("sex", "1");
        t.addProperty("email", "");
        t.addProperty("user_code", "T" + s(t, "user_id"));
        t.addProperty("identification_id", "");
        t.addProperty("user_type", toInt(r.get("user_type"), 10));
        t.addProperty("status", "1");
        t.addProperty("mobile_status", 1);
        t.addProperty("school_id", 0);
        t.addProperty("is_binding", 0);
        t.addProperty("im_flg", 0);
        t.addProperty("pic_path", "");
        t.addProperty("educationIds", "");
        t.addProperty("subjectIds", "");
        col("teachers").add(t);
        return ok(userData(t));
    }

    private JsonObject retrievePassword(LessonServer.Req r) {
        JsonObject t = findAccount(r.get("mobile") == null ? null : r.get("mobile").trim());
        if (t == null) {
            return fail("该手机号未注册");
        }
        return newPassword(t, r);
    }

    /** Sets the teacher's password to the request's newpassword. */
    private JsonObject newPassword(JsonObject t, LessonServer.Req r) {
        if (r.get("newpassword") == null || r.get("newpassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        t.addProperty("_userPwd", r.get("newpassword").trim());
        return ok(userData(t));
    }

    private JsonObject updatePassword(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        if (r.get("oldpassword") == null || !s(t, "_userPwd").equalsIgnoreCase(r.get("oldpassword").trim())) {
            return fail("原密码错误");
        }
        return newPassword(t, r);
    }

    private JsonObject updateUserInfo(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        if (r.get("real_name") != null) {
            t.addProperty("real_name", r.get("real_name"));
            t.addProperty("teacher_name", r.get("real_name"));
        }
        if (r.get("sex") != null) {
            t.addProperty("sex", r.get("sex"));
        }
        return ok(userData(t));
    }

    private JsonObject getUserInfo(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        return t == null ? fail("用户不存在") : ok(userData(t));
    }

    private JsonObject updateUserImg(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        List<LessonServer.Upload> files = uploads(r, "file");
        if (files.isEmpty()) {
            return fail("没有上传图片");
        }
        t.addProperty("pic_path", store(files.get(0)));
        JsonObject data = new JsonObject();
        data.addProperty("pic_path", s(t, "pic_path"));
        return ok(data);
    }

    private JsonObject stuGradeSchool(LessonServer.Req r) {
        JsonObject st = student(r.get("user_id"));
        if (st == null) {
            return fail("学生不存在");
        }
        return ok(studentInfo(st, null));
    }

    // ------------------------------------------------------------------ mine

    private JsonObject myInfo(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        String uid = s(t, "user_id");
        JsonObject o = new JsonObject();
        o.addProperty("teacher_name", s(t, "real_name"));
        o.addProperty("real_name", s(t, "real_name"));
        o.addProperty("user_code", s(t, "user_code"));
        o.addProperty("pic_path", s(t, "pic_path"));
        o.addProperty("smallpic_path", s(t, "pic_path"));
        int wrongs = 0;
        int courses = 0;
        for (JsonObject c : all("coursewares")) {
            if (same(c, "teacher_id", uid)) {
                courses++;
                JsonArray e = c.getAsJsonArray("errors");
                wrongs += e == null ? 0 : e.size();
            }
        }
        int papers = 0;
        for (JsonObject p : all("papers")) {
            papers += same(p, "teacher_id", uid) ? 1 : 0;
        }
        float classHours = 0;
        for (JsonObject l : all("lessons")) {
            if (same(l, "teacher_id", uid) && i(l, "is_finishClass") == 1) {
                classHours += hours(l);
            }
        }
        int collects = 0;
        for (JsonObject c : all("collections")) {
            collects += same(c, "user_id", uid) ? 1 : 0;
        }
        int unread = 0;
        for (JsonObject m : all("messages")) {
            unread += same(m, "user_id", uid) && i(m, "is_read") == 0 ? 1 : 0;
        }
        o.addProperty("wrong_count", wrongs);
        o.addProperty("paper_count", papers);
        o.addProperty("course_count", courses);
        o.addProperty("is_binding", i(t, "is_binding"));
        o.addProperty("class_count", classHours);
        o.addProperty("collect_count", collects);
        o.addProperty("city_name", s(t, "city_name"));
        o.addProperty("school_name", s(t, "school_name"));
        o.addProperty("account_number", s(t, "account"));
        o.addProperty("message_count", unread);
        o.addProperty("subject_name", s(t, "subject_name"));
        o.addProperty("grade_name", s(t, "grade_name"));
        return ok(o);
    }

    private JsonObject userEducation(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        List<String> eds = splitIds(s(t, "educationIds"));
        List<String> subs = splitIds(s(t, "subjectIds"));
        // the teacher's rows: the k-th phase goes with the k-th subject (as MineSubjectActivity saves them);
        // a row is paired when a student of this teacher in that phase learns that subject
        JsonArray data = new JsonArray();
        for (int k = 0; k < Math.min(eds.size(), subs.size()); k++) {
            JsonObject ed = find("educations", "education_phase", eds.get(k));
            JsonObject sub = find("subjects", "subject_id", subs.get(k));
            if (ed == null || sub == null) {
                continue;
            }
            int pair = 0;
            for (JsonObject st : all("students")) {
                if (splitIds(s(st, "teacher_ids")).contains(s(t, "user_id")) && same(st, "education_phase", eds.get(k))
                        && splitIds(s(st, "subject_ids")).contains(subs.get(k))) {
                    pair = 1;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("education_phase", i(ed, "education_phase"));
            o.addProperty("education_name", s(ed, "education_name"));
            o.addProperty("subject_id", i(sub, "subject_id"));
            o.addProperty("subject_name", s(sub, "subject_name"));
            o.addProperty("is_pair", pair);
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject addUserEdu(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        t.addProperty("educationIds", String.join(",", splitIds(r.get("educationIds"))));
        t.addProperty("subjectIds", String.join(",", splitIds(r.get("subjectIds"))));
        return ok();
    }

    private JsonObject fileList(LessonServer.Req r) {
        if (teacher(r.get("user_id")) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : all("files")) {
            if (same(f, "user_id", r.get("user_id"))) {
                l.add(pub(f));
            }
        }
        return ok(page(l, r, 20));
    }

    private JsonObject bindingInfo(LessonServer.Req r) {
        JsonObject staff = find("staff", "IDCard", r.get("IDCard"));
        JsonObject data = new JsonObject();
        if (staff == null) {
            // The app reads data.errorCode "-1000" as "no staff with this id number".
            data.addProperty("errorCode", CODE_FAIL);
            JsonObject o = fail("未检索到该用户信息");
            o.add("data", data);
            return o;
        }
        data = pub(staff);
        data.addProperty("errorCode", CODE_SUCCESS);
        return ok(data);
    }

    private JsonObject binding(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        JsonObject staff = find("staff", "IDCard", r.get("IDCard"));
        if (staff == null) {
            return fail("未找到该职工号");
        }
        boolean bind = !"0".equals(r.get("is_binding"));
        t.addProperty("is_binding", bind ? 1 : 0);
        t.addProperty("IDCard", bind ? s(staff, "IDCard") : "");
        t.addProperty("identification_id", bind ? s(staff, "IDCard") : "");
        return ok();
    }

    private JsonObject feedback(LessonServer.Req r) {
        if (teacher(r.get("user_id")) == null) {
            return fail("用户不存在");
        }
        if (r.get("content") == null || r.get("content").trim().isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("user_id", r.get("user_id"));
        f.addProperty("content", r.get("content"));
        f.addProperty("create_time", now());
        col("feedbacks").add(f);
        return ok();
    }

    private JsonObject makePair(LessonServer.Req r) {
        JsonObject st = student(r.get("student_id"));
        if (st == null) {
            return fail("学生不存在");
        }
        String tid = r.get("teacher_id") != null ? r.get("teacher_id") : r.get("user_id");
        List<String> ts = splitIds(s(st, "teacher_ids"));
        if (tid != null && !ts.contains(tid)) {
            ts.add(tid);
        }
        st.addProperty("teacher_ids", String.join(",", ts));
        List<String> subs = splitIds(s(st, "subject_ids"));
        if (given(r.get("subject_id")) && !subs.contains(r.get("subject_id"))) {
            subs.add(r.get("subject_id"));
        }
        st.addProperty("subject_ids", String.join(",", subs));
        return ok();
    }

    private JsonObject messageList(LessonServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : all("messages")) {
            if (same(m, "user_id", r.get("user_id"))) {
                l.add(pub(m));
            }
        }
        // the app reads data as the list of the page asked for (Message_Info.data)
        return ok(page(l, r, 20).get("list"));
    }

    private JsonObject deleteMessage(LessonServer.Req r) {
        List<String> ids = splitIds(r.get("messageIds"));
        boolean any = false;
        JsonArray a = col("messages");
        for (int k = a.size() - 1; k >= 0; k--) {
            if (ids.contains(s(a.get(k).getAsJsonObject(), "message_id"))) {
                a.remove(k);
                any = true;
            }
        }
        return any ? ok() : fail("消息不存在");
    }

    private JsonObject messageRead(LessonServer.Req r) {
        boolean any = false;
        for (String id : splitIds(r.get("messageIds"))) {
            JsonObject m = find("messages", "message_id", id);
            if (m != null) {
                m.addProperty("is_read", 1);
                any = true;
            }
        }
        return any ? ok() : fail("消息不存在");
    }

    // ------------------------------------------------------------------ home

    private JsonObject homePage(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        String uid = s(t, "user_id");
        LocalDate today = LocalDate.now();
        JsonObject next = null;
        for (JsonObject l : all("lessons")) {
            LocalDate d = date(s(l, "school_time"));
            if (!same(l, "teacher_id", uid) || i(l, "is_finishClass") == 1 || d == null || d.isBefore(today)) {
                continue;
            }
            if (next == null || (s(l, "school_time") + s(l, "start_time")).compareTo(s(next, "school_time") + s(next, "start_time")) < 0) {
                next = l;
            }
        }
        JsonObject data = new JsonObject();
        if (next != null) {
            JsonObject n = new JsonObject();
            n.addProperty("name", s(student(s(next, "student_id")), "student_name"));
            n.addProperty("school_time", s(next, "school_time"));
            n.addProperty("start_time", s(next, "start_time"));
            n.addProperty("end_time", s(next, "end_time"));
            n.addProperty("grade_name", gradeName(s(next, "grade_id")));
            n.addProperty("subject_name", subjectName(s(next, "subject_id")));
            data.add("nextClassInfo", n);
        }
        String first = today.withDayOfMonth(1).toString();
        String last = today.withDayOfMonth(today.lengthOfMonth()).toString();
        JsonObject report = counts(uid, first, last);
        report.addProperty("timeShow", today.getYear() + "年" + today.getMonthValue() + "月");
        data.add("reportTea", report);
        data.add("home_pic", db.has("homePics") ? db.get("homePics").deepCopy() : new JsonArray());
        return ok(data);
    }

    /** class_count (hours of finished lessons), course_count, wrong_count of a teacher between two dates. */
    private JsonObject counts(String uid, String start, String end) {
        float hours = 0;
        for (JsonObject l : all("lessons")) {
            if (same(l, "teacher_id", uid) && i(l, "is_finishClass") == 1 && inRange(s(l, "school_time"), start, end)) {
                hours += hours(l);
            }
        }
        int courses = 0;
        int wrongs = 0;
        for (JsonObject c : all("coursewares")) {
            if (same(c, "teacher_id", uid) && inRange(s(c, "create_time"), start, end)) {
                courses++;
                JsonArray e = c.getAsJsonArray("errors");
                wrongs += e == null ? 0 : e.size();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("class_count", hours);
        o.addProperty("course_count", courses);
        o.addProperty("wrong_count", wrongs);
        return o;
    }

    private JsonObject courseWrongClassCount(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        // search_type 2 this week, 3 this month, 1 this term (Feb-Jul / Aug-Jan); 4 (custom) takes the dates sent
        LocalDate today = LocalDate.now();
        String start = r.get("start_time");
        String end = r.get("end_time");
        switch (toInt(r.get("search_type"), 4)) {
            case 2:
                start = today.minusDays(today.getDayOfWeek().getValue() - 1).toString();
                end = today.toString();
                break;
            case 3:
                start = today.withDayOfMonth(1).toString();
                end = today.toString();
                break;
            case 1:
                LocalDate termStart = today.getMonthValue() >= 2 && today.getMonthValue() <= 7
                        ? today.withMonth(2).withDayOfMonth(1)
                        : today.minusMonths(today.getMonthValue() >= 8 ? 0 : 1).withMonth(8).withDayOfMonth(1);
                start = termStart.toString();
                end = today.toString();
                break;
            default:
                break;
        }
        return ok(counts(s(t, "user_id"), start, end));
    }

    // ------------------------------------------------------------------ schedule

    private JsonObject timeTable(LessonServer.Req r) {
        String tid = r.get("teacher_id");
        if (!given(tid) || teacher(tid) == null) {
            return fail("用户不存在");
        }
        Map<String, List<JsonObject>> byDay = new java.util.TreeMap<>();
        for (JsonObject l : all("lessons")) {
            if (!same(l, "teacher_id", tid)) {
                continue;
            }
            if (given(r.get("student_id")) && !same(l, "student_id", r.get("student_id"))) {
                continue;
            }
            if (!inRange(s(l, "school_time"), r.get("start_time"), r.get("end_time"))) {
                continue;
            }
            String day = s(l, "school_time");
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<JsonObject>());
            }
            byDay.get(day).add(l);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            LocalDate d = date(e.getKey());
            List<JsonObject> ls = e.getValue();
            ls.sort((a, b) -> s(a, "start_time").compareTo(s(b, "start_time")));
            JsonArray items = new JsonArray();
            for (JsonObject l : ls) {
                items.add(scheduleItem(l));
            }
            JsonObject o = new JsonObject();
            o.addProperty("school_time", e.getKey());
            o.addProperty("school_time_day", d == null ? "" : d.format(DateTimeFormatter.ofPattern("MM月dd日")));
            o.addProperty("week_time", d == null ? "" : WEEK[d.getDayOfWeek().getValue() % 7]);
            o.add("timetableDetailList", items);
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject scheduleDetail(LessonServer.Req r) {
        JsonObject l = find("lessons", "slot_id", r.get("slot_id"));
        if (l == null) {
            return fail("课程不存在");
        }
        JsonArray courses = new JsonArray();
        for (String id : splitIds(s(l, "courseIds"))) {
            JsonObject c = find("coursewares", "course_id", id);
            if (c != null) {
                courses.add(classNoteInfo(c));
            }
        }
        JsonObject o = new JsonObject();
        o.add("course_info", courses);
        o.addProperty("stu_assess_content", s(l, "stu_assess_content"));
        o.addProperty("tea_assess_content", s(l, "tea_assess_content"));
        o.addProperty("assess_type", s(l, "assess_type"));
        JsonArray data = new JsonArray();
        data.add(o);
        return ok(data);
    }

    private JsonObject assessClass(LessonServer.Req r) {
        JsonObject l = find("lessons", "slot_id", r.get("slot_id"));
        if (l == null) {
            return fail("课程不存在");
        }
        if (r.get("assess_content") == null || r.get("assess_content").trim().isEmpty()) {
            return fail("评价内容不能为空");
        }
        l.addProperty("tea_assess_content", r.get("assess_content"));
        l.addProperty("assess_type", r.get("assess_type") == null ? "" : r.get("assess_type"));
        l.addProperty("is_assess", 1);
        return ok();
    }

    private JsonObject finishClass(LessonServer.Req r) {
        JsonObject l = find("lessons", "paike_id", r.get("paike_id"));
        if (l == null) {
            return fail("课程不存在");
        }
        l.addProperty("is_finishClass", 1);
        if (r.get("assess_content") != null && !r.get("assess_content").trim().isEmpty()) {
            l.addProperty("tea_assess_content", r.get("assess_content"));
            l.addProperty("assess_type", r.get("assess_type") == null ? "" : r.get("assess_type"));
            l.addProperty("is_assess", 1);
        }
        if (r.get("courseIds") != null && !splitIds(r.get("courseIds")).isEmpty()) {
            bind(l, r.get("courseIds"));
        }
        return ok(scheduleItem(l));
    }

    private void bind(JsonObject lesson, String courseIds) {
        List<String> ids = splitIds(courseIds);
        lesson.addProperty("courseIds", String.join(",", ids));
        lesson.addProperty("is_course", ids.isEmpty() ? 0 : 1);
        for (String id : ids) {
            JsonObject c = find("coursewares", "course_id", id);
            if (c != null) {
                c.addProperty("slot_id", l(lesson, "slot_id"));
            }
        }
    }

    private JsonObject bindCourseware(LessonServer.Req r) {
        JsonObject l = find("lessons", "slot_id", r.get("slot_id"));
        if (l == null) {
            return fail("课程不存在");
        }
        for (String id : splitIds(r.get("courseIds"))) {
            if (find("coursewares", "course_id", id) == null) {
                return fail("课件不存在");
            }
        }
        bind(l, r.get("courseIds"));
        return ok();
    }

    // ------------------------------------------------------------------ students and dictionaries

    private JsonObject subjectList(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject sub : all("subjects")) {
            if (given(r.get("education_phase")) && !splitIds(s(sub, "education_phases")).contains(r.get("education_phase"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("subject_id", i(sub, "subject_id"));
            o.addProperty("subject_name", s(sub, "subject_name"));
            if (given(r.get("education_phase"))) {
                o.addProperty("education_phase", toInt(r.get("education_phase"), 0));
            }
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject gradeList(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject g : all("grades")) {
            if (given(r.get("education_phase")) && !same(g, "education_phase", r.get("education_phase"))) {
                continue;
            }
            JsonObject o = pub(g);
            o.addProperty("education_name", educationName(s(g, "education_phase")));
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject educationList(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject e : all("educations")) {
            data.add(pub(e));
        }
        return ok(data);
    }

    private List<JsonObject> studentsOf(String teacherId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : all("students")) {
            if (splitIds(s(st, "teacher_ids")).contains(teacherId)) {
                l.add(st);
            }
        }
        return l;
    }

    private JsonObject studentsBySearch(LessonServer.Req r) {
        if (teacher(r.get("user_id")) == null) {
            return fail("用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject st : studentsOf(r.get("user_id"))) {
            if (given(r.get("subject_id")) && !splitIds(s(st, "subject_ids")).contains(r.get("subject_id"))) {
                continue;
            }
            if (given(r.get("grade_id")) && !same(st, "grade_id", r.get("grade_id"))) {
                continue;
            }
            String name = r.get("student_name");
            if (name != null && !name.trim().isEmpty() && !s(st, "student_name").contains(name.trim())) {
                continue;
            }
            data.add(studentInfo(st, given(r.get("subject_id")) ? r.get("subject_id") : null));
        }
        return studentList(data);
    }

    private JsonObject studentsOfTeacher(LessonServer.Req r) {
        if (teacher(r.get("user_id")) == null) {
            return fail("用户不存在");
        }
        // SelectStudentActivity: 0 (教案库) lists students with a finished plan, 1 (上课) those with one in preparation
        String status = r.get("status");
        List<String> statuses = "0".equals(status) ? Arrays.asList("3") : "1".equals(status) ? Arrays.asList("1", "2") : null;
        JsonArray data = new JsonArray();
        for (JsonObject st : studentsOf(r.get("user_id"))) {
            if (statuses == null || hasPlan(r.get("user_id"), s(st, "student_id"), statuses)) {
                data.add(studentInfo(st, null));
            }
        }
        return studentList(data);
    }

    private boolean hasPlan(String teacherId, String studentId, List<String> statuses) {
        for (JsonObject c : all("coursewares")) {
            if (same(c, "teacher_id", teacherId) && same(c, "student_id", studentId) && statuses.contains(s(c, "course_status"))) {
                return true;
            }
        }
        return false;
    }

    /** A StudentList reply: the rows under data, and again under array (FindXueshenShijuanActivity reads getArray()). */
    private static JsonObject studentList(JsonArray rows) {
        JsonObject o = ok(rows);
        o.add("array", rows.deepCopy());
        return o;
    }

    private JsonObject schools(LessonServer.Req r) {
        String city = r.get("city") != null ? r.get("city") : r.get("city_name");
        JsonArray data = new JsonArray();
        for (JsonObject sc : all("schools")) {
            if (city == null || city.isEmpty() || s(sc, "city").contains(city) || city.contains(s(sc, "city"))) {
                data.add(pub(sc));
            }
        }
        return ok(data);
    }

    private JsonObject paperTypes(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject p : all("paperTypes")) {
            JsonObject o = pub(p);
            o.addProperty("selected", false);
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject questionTypes(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject q : all("questionTypes")) {
            if (i(q, "subject_id") == 0 || same(q, "subject_id", r.get("subject_id"))) {
                JsonObject o = pub(q);
                o.remove("subject_id");
                o.addProperty("checked", false);
                data.add(o);
            }
        }
        return ok(data);
    }

    private JsonObject wrongReasons(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject q : all("wrongReasons")) {
            if (i(q, "subject_id") == 0 || same(q, "subject_id", r.get("subject_id"))) {
                data.add(pub(q));
            }
        }
        return ok(data);
    }

    /** Knowledge points of a subject and phase as a flat list with parent ids (three levels). */
    private JsonObject knowledges(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject k : all("knowledges")) {
            if (given(r.get("subject_id")) && !same(k, "subject_id", r.get("subject_id"))) {
                continue;
            }
            if (given(r.get("education_phase")) && !same(k, "education_phase", r.get("education_phase"))) {
                continue;
            }
            data.add(pub(k));
        }
        return ok(data);
    }

    // ------------------------------------------------------------------ wrong questions

    private JsonObject wrongList(LessonServer.Req r) {
        if (!given(r.get("student_id")) || student(r.get("student_id")) == null) {
            return fail("学生不存在");
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : all("wrongs")) {
            if (!same(w, "student_id", r.get("student_id"))) {
                continue;
            }
            if (given(r.get("subject_id")) && !same(w, "subject_id", r.get("subject_id"))) {
                continue;
            }
            if (given(r.get("education_phase")) && !same(w, "education_phase", r.get("education_phase"))) {
                continue;
            }
            if (r.get("emphases_flg") != null && !same(w, "emphases_flg", r.get("emphases_flg"))) {
                continue;
            }
            if (r.get("capture") != null && !capture(w, r.get("capture"))) {
                continue;
            }
            if (r.get("reason") != null && !r.get("reason").isEmpty() && !s(w, "reason").contains(r.get("reason"))) {
                continue;
            }
            if (r.get("ken_id") != null && !r.get("ken_id").isEmpty()) {
                boolean hit = false;
                for (String k : splitIds(r.get("ken_id"))) {
                    hit |= splitIds(s(w, "ken_ids")).contains(k);
                }
                if (!hit) {
                    continue;
                }
            }
            if (r.get("start_time") != null && !inRange(s(w, "create_time"), r.get("start_time"), r.get("end_time"))) {
                continue;
            }
            l.add(wrongInfo(w));
        }
        l.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
        return ok(page(l, r, 50));
    }

    /** capture filter: "1" = taken by photo (capture 1), "0" = the other kinds. */
    private static boolean capture(JsonObject w, String v) {
        return "1".equals(v) ? i(w, "capture") == 1 : i(w, "capture") != 1;
    }

    private JsonObject wrongsByIds(LessonServer.Req r) {
        JsonArray data = new JsonArray();
        for (String id : splitIds(r.get("wrong_ids"))) {
            JsonObject w = find("wrongs", "id", id);
            if (w != null) {
                data.add(wrongInfo(w));
            }
        }
        return ok(data);
    }

    private JsonObject wrongDetail(LessonServer.Req r) {
        JsonObject w = find("wrongs", "id", r.get("wrong_id"));
        return w == null ? fail("错题不存在") : ok(wrongInfo(w));
    }

    private JsonObject updateWrong(LessonServer.Req r, String field) {
        JsonObject w = find("wrongs", "id", r.get("wrong_id"));
        if (w == null) {
            return fail("错题不存在");
        }
        if (r.get(field) == null) {
            return fail("缺少参数 " + field);
        }
        w.addProperty(field, toInt(r.get(field), 0));
        return ok();
    }

    private JsonObject updateWrongKen(LessonServer.Req r) {
        JsonObject w = find("wrongs", "id", r.get("wrong_id"));
        if (w == null) {
            return fail("错题不存在");
        }
        List<String> ids = splitIds(r.get("kenIds"));
        w.addProperty("ken_ids", String.join(",", ids));
        w.addProperty("is_remark_ken", ids.isEmpty() ? 0 : 1);
        return ok();
    }

    private JsonObject deleteWrong(LessonServer.Req r) {
        JsonObject w = find("wrongs", "id", r.get("wrong_id"));
        if (w == null) {
            return fail("错题不存在");
        }
        col("wrongs").remove(w);
        for (JsonObject c : all("coursewares")) {
            JsonObject e = courseError(c, r.get("wrong_id"));
            if (e != null) {
                c.getAsJsonArray("errors").remove(e);
            }
        }
        return ok();
    }

    private JsonObject uploadWrongPics(LessonServer.Req r) {
        JsonObject p;
        try {
            p = new JsonParser().parse(r.get("wrongAddParamJsonValue")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        JsonObject st = student(s(p, "student_id"));
        if (st == null) {
            return fail("学生不存在");
        }
        List<LessonServer.Upload> files = uploads(r, "wrongPic");
        if (files.isEmpty()) {
            return fail("没有上传图片");
        }
        JsonArray created = new JsonArray();
        for (LessonServer.Upload f : files) {
            JsonObject w = new JsonObject();
            w.addProperty("id", nextId("wrongs", "id", 6000));
            w.addProperty("student_id", l(st, "student_id"));
            w.addProperty("subject_id", i(p, "subject_id"));
            w.addProperty("grade", given(s(p, "grade_id")) ? i(p, "grade_id") : i(st, "grade_id"));
            w.addProperty("education_phase", given(s(p, "education_phase")) ? i(p, "education_phase") : i(st, "education_phase"));
            w.addProperty("create_time", now());
            String url = store(f);
            w.addProperty("pic_path", url);
            w.addProperty("smallpic_path", url);
            w.addProperty("titletype", 0);
            w.addProperty("emphases_flg", 0);
            w.addProperty("capture", 1);
            w.addProperty("ken_ids", "");
            w.addProperty("reason", "");
            w.addProperty("is_remark_ken", 0);
            w.addProperty("_user_id", s(p, "user_id"));
            col("wrongs").add(w);
            created.add(wrongInfo(w));
        }
        return ok(created);
    }

    // ------------------------------------------------------------------ coursewares

    private static JsonObject courseError(JsonObject c, String wrongId) {
        JsonArray errors = c.getAsJsonArray("errors");
        for (JsonElement e : errors == null ? new JsonArray() : errors) {
            if (same(e.getAsJsonObject(), "wrong_id", wrongId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject coursewareList(LessonServer.Req r) {
        String tid = r.get("teacher_id") != null ? r.get("teacher_id") : r.get("user_id");
        if (!given(tid) || teacher(tid) == null) {
            return fail("用户不存在");
        }
        List<String> statuses = splitIds(r.get("course_status"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all("coursewares")) {
            if (!same(c, "teacher_id", tid)) {
                continue;
            }
            if (given(r.get("student_id")) && !same(c, "student_id", r.get("student_id"))) {
                continue;
            }
            if (given(r.get("subject_id")) && !same(c, "subject_id", r.get("subject_id"))) {
                continue;
            }
            if (given(r.get("grade")) && !same(c, "grade", r.get("grade"))) {
                continue;
            }
            if (!statuses.isEmpty() && !statuses.contains(s(c, "course_status"))) {
                continue;
            }
            if (r.get("assessment_status") != null && !same(c, "assessment_status", r.get("assessment_status"))) {
                continue;
            }
            if (r.get("start_time") != null && !inRange(s(c, "create_time"), r.get("start_time"), r.get("end_time"))) {
                continue;
            }
            if (given(r.get("slot_id")) && l(c, "slot_id") != 0 && !same(c, "slot_id", r.get("slot_id"))) {
                continue; // bound to another lesson
            }
            l.add(classNoteInfo(c));
        }
        l.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
        return ok(page(l, r, 10));
    }

    /** A CourseDetailOneErrorInfo from the courseware's entry and the wrong question it names. */
    JsonObject errorDetail(JsonObject e) {
        JsonObject w = find("wrongs", "id", s(e, "wrong_id"));
        JsonObject o = new JsonObject();
        o.addProperty("wrong_id", i(e, "wrong_id"));
        o.addProperty("wrong_pic_path", s(w, "pic_path"));
        o.addProperty("titletype", s(w, "titletype"));
        o.addProperty("titletype_name", titleTypeName(s(w, "titletype")));
        o.addProperty("ken_id", s(w, "ken_ids"));
        o.addProperty("ken_name", kenNames(s(w, "ken_ids")));
        o.addProperty("education_phase_wrong", i(w, "education_phase"));
        o.addProperty("grade_wrong", i(w, "grade"));
        for (String k : Arrays.asList("wrong_reason_id", "wrong_answer_content_id", "wrong_answer_pic_id", "wrong_answer_audio_id",
                "wrong_answer_audio_duration", "wrong_ken_content_id", "wrong_ken_pic_id", "wrong_ken_audio_id", "wrong_ken_audio_duration",
                "stu_answer_content_id", "stu_answer_pic_id", "stu_answer_audio_id", "questions_answer_type")) {
            o.addProperty(k, i(e, k));
        }
        for (String k : Arrays.asList("wrong_reason", "wrong_answer_content", "wrong_answer_pic", "wrong_answer_audio", "wrong_ken_content",
                "wrong_ken_pic", "wrong_ken_audio", "stu_answer_pic", "questions_stem", "questions_answer")) {
            o.addProperty(k, e.has(k) ? s(e, k) : null);
        }
        // 1 is a bank (Word) question shown as HTML; the photographed wrong questions are 2
        o.addProperty("wrongtheme_type", e.has("wrongtheme_type") ? i(e, "wrongtheme_type") : 2);
        JsonArray sims = new JsonArray();
        JsonArray list = e.getAsJsonArray("similars");
        for (JsonElement se : list == null ? new JsonArray() : list) {
            sims.add(similarDetail(se.getAsJsonObject()));
        }
        o.add("courseDetailSimilarInfo", sims);
        return o;
    }

    /** A CourseDetailSimilarInfoBean. */
    JsonObject similarDetail(JsonObject sm) {
        JsonObject o = new JsonObject();
        o.addProperty("theme_id", i(sm, "theme_id"));
        o.addProperty("theme_system", s(sm, "theme_system"));
        // one taken from the student's errors shows that error's current picture
        JsonObject w = Arrays.asList("1", "3", "4").contains(s(sm, "theme_system")) ? null : find("wrongs", "id", s(sm, "similar_wrong_id"));
        o.addProperty("title", w != null ? s(w, "pic_path") : s(sm, "title"));
        o.addProperty("lwtk_id", s(sm, "lwtk_id"));
        o.addProperty("mytk_id", s(sm, "mytk_id"));
        o.addProperty("similar_wrong_id", l(sm, "similar_wrong_id"));
        o.addProperty("theme_answer_content", sm.has("theme_answer_content") ? s(sm, "theme_answer_content") : null);
        o.addProperty("theme_answer_pic", sm.has("theme_answer_pic") ? s(sm, "theme_answer_pic") : null);
        o.addProperty("theme_answer_pic_id", i(sm, "theme_answer_pic_id"));
        o.addProperty("theme_answer_audio", sm.has("theme_answer_audio") ? s(sm, "theme_answer_audio") : null);
        o.addProperty("theme_answer_audio_id", i(sm, "theme_answer_audio_id"));
        o.addProperty("theme_answer_audio_duration", i(sm, "theme_answer_audio_duration"));
        JsonObject lw = "1".equals(s(sm, "theme_system")) ? find("lwQuestions", "id", s(sm, "lwtk_id")) : null;
        JsonObject my = "3".equals(s(sm, "theme_system")) ? find("myQuestions", "id", s(sm, "mytk_id")) : null;
        // the app shows a similar as HTML exactly when lwProblemModel is present
        if (lw != null) {
            o.add("lwProblemModel", lwProblem(lw, null));
        } else if (my != null) {
            o.add("lwProblemModel", myProblem(my, null));
        }
        return o;
    }

    private JsonObject coursewareDetail(LessonServer.Req r) {
        JsonObject c = find("coursewares", "course_id", r.get("course_id"));
        if (c == null) {
            return fail("课件不存在");
        }
        return ok(coursewareDetailData(c));
    }

    JsonObject coursewareDetailData(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("course_id", l(c, "course_id"));
        o.addProperty("course_name", s(c, "course_name"));
        o.addProperty("course_status", i(c, "course_status"));
        o.addProperty("student_id", s(c, "student_id"));
        o.addProperty("education_phase", s(c, "education_phase"));
        o.addProperty("grade_id", s(c, "grade"));
        o.addProperty("grade_name", gradeName(s(c, "grade")));
        o.addProperty("subject_id", s(c, "subject_id"));
        o.addProperty("subject_name", subjectName(s(c, "subject_id")));
        o.addProperty("assessment_status", i(c, "assessment_status"));
        o.addProperty("assessment_level", i(c, "assessment_level"));
        o.addProperty("create_type", i(c, "create_type"));
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("errors")) {
            list.add(errorDetail(e.getAsJsonObject()));
        }
        o.add("courseDetailInfoList", list);
        return o;
    }

    private JsonObject createCourseware(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        JsonObject st = student(r.get("student_id"));
        if (st == null) {
            return fail("学生不存在");
        }
        List<String> wrongIds = splitIds(r.get("wrongIds"));
        if (wrongIds.isEmpty()) {
            return fail("请选择错题");
        }
        JsonArray errors = new JsonArray();
        for (String id : wrongIds) {
            JsonObject w = find("wrongs", "id", id);
            if (w == null) {
                return fail("错题不存在: " + id);
            }
            JsonObject e = new JsonObject();
            e.addProperty("wrong_id", l(w, "id"));
            e.addProperty("wrong_reason", s(w, "reason"));
            e.add("similars", new JsonArray());
            errors.add(e);
        }
        JsonObject c = new JsonObject();
        long id = nextId("coursewares", "course_id", 5000);
        String subject = given(r.get("subject_id")) ? r.get("subject_id") : s(st, "subject_ids").split(",")[0];
        c.addProperty("course_id", id);
        c.addProperty("course_name", s(st, "student_name") + "-" + subjectName(subject) + "-"
                + new SimpleDateFormat("MMdd", Locale.CHINA).format(new Date()));
        c.addProperty("teacher_id", l(t, "user_id"));
        c.addProperty("student_id", l(st, "student_id"));
        c.addProperty("subject_id", toInt(subject, 0));
        c.addProperty("grade", given(r.get("grade")) ? toInt(r.get("grade"), 0) : i(st, "grade_id"));
        c.addProperty("education_phase", given(r.get("education_phase")) ? toInt(r.get("education_phase"), 0) : i(st, "education_phase"));
        c.addProperty("school_id", toInt(r.get("school_id"), i(t, "school_id")));
        c.addProperty("create_time", now());
        c.addProperty("course_version_id", 1);
        c.addProperty("course_status", 1);
        c.addProperty("assessment_status", 0);
        c.addProperty("assessment_level", 0);
        c.addProperty("audit_status", 0);
        c.addProperty("create_type", 1); // made from photographed wrong questions (2 = Word plan)
        c.addProperty("slot_id", 0);
        c.add("errors", errors);
        col("coursewares").add(c);

        JsonObject d = new JsonObject();
        d.addProperty("course_id", id);
        d.addProperty("name", s(c, "course_name"));
        d.addProperty("user_id", l(t, "user_id"));
        d.addProperty("teacher_id", l(t, "user_id"));
        d.addProperty("student_id", l(st, "student_id"));
        d.addProperty("subject_id", i(c, "subject_id"));
        d.addProperty("education_phase", i(c, "education_phase"));
        d.addProperty("grade", s(c, "grade"));
        d.addProperty("grade_number", i(c, "grade"));
        d.addProperty("school_id", i(c, "school_id"));
        d.addProperty("status", 1);
        d.addProperty("type", 2);
        d.addProperty("is_my_class", true);
        d.addProperty("wrong_count", errors.size());
        d.addProperty("theme_count", 0);
        d.addProperty("course_status", 1);
        d.addProperty("assessment_status", 0);
        return ok(d);
    }

    private JsonObject renameCourseware(LessonServer.Req r) {
        JsonObject c = find("coursewares", "course_id", r.get("course_id"));
        if (c == null) {
            return fail("课件不存在");
        }
        if (r.get("course_name") == null || r.get("course_name").trim().isEmpty()) {
            return fail("课件名称不能为空");
        }
        c.addProperty("course_name", r.get("course_name").trim());
        return ok();
    }

    private JsonObject deleteCourseware(LessonServer.Req r) {
        JsonObject c = find("coursewares", "course_id", r.get("course_id"));
        if (c == null) {
            return fail("课件不存在");
        }
        col("coursewares").remove(c);
        for (JsonObject l : all("lessons")) {
            List<String> ids = splitIds(s(l, "courseIds"));
            if (ids.remove(r.get("course_id"))) {
                l.addProperty("courseIds", String.join(",", ids));
                l.addProperty("is_course", ids.isEmpty() ? 0 : 1);
            }
        }
        return ok();
    }

    private JsonObject reviseCourseware(LessonServer.Req r) {
        JsonObject c = find("coursewares", "course_id", r.get("course_id"));
        if (c == null) {
            return fail("课件不存在");
        }
        for (String id : splitIds(r.get("addWrongIds"))) {
            JsonObject w = find("wrongs", "id", id);
            if (w == null) {
                return fail("错题不存在: " + id);
            }
            if (courseError(c, id) == null) {
                JsonObject e = new JsonObject();
                e.addProperty("wrong_id", l(w, "id"));
                e.addProperty("wrong_reason", s(w, "reason"));
                e.add("similars", new JsonArray());
                c.getAsJsonArray("errors").add(e);
            }
        }
        for (String id : splitIds(r.get("delWrongIds"))) {
            JsonObject e = courseError(c, id);
            if (e != null) {
                c.getAsJsonArray("errors").remove(e);
            }
        }
        return ok();
    }

    private JsonObject changeCourseStatus(LessonServer.Req r) {
        JsonObject c = find("coursewares", "course_id", r.get("course_id"));
        if (c == null) {
            return fail("课件不存在");
        }
        String status = r.get("course_status") != null ? r.get("course_status") : r.get("status");
        if (!given(status)) {
            return fail("缺少参数 course_status");
        }
        c.addProperty("course_status", toInt(status, 1));
        List<String> unanswered = splitIds(r.get("wrong_ids"));
        if ("3".equals(status) && !unanswered.isEmpty()) {
            // the class is over: the errors the student has not answered go into a new plan to prepare
            JsonObject next = GSON.fromJson(c, JsonObject.class);
            JsonArray errors = new JsonArray();
            for (String id : unanswered) {
                JsonObject w = find("wrongs", "id", id);
                if (w != null) {
                    JsonObject e = new JsonObject();
                    e.addProperty("wrong_id", l(w, "id"));
                    e.addProperty("wrong_reason", s(w, "reason"));
                    e.add("similars", new JsonArray());
                    errors.add(e);
                }
            }
            next.addProperty("course_id", nextId("coursewares", "course_id", 5000));
            next.addProperty("course_status", 1);
            next.addProperty("assessment_status", 0);
            next.addProperty("assessment_level", 0);
            next.addProperty("slot_id", 0);
            next.addProperty("create_time", now());
            next.add("errors", errors);
            col("coursewares").add(next);
        }
        return ok();
    }

    /** The courseware entry a request names by course_id + wrong_id, or by wrong_id alone. */
    private JsonObject errorOf(LessonServer.Req r) {
        String wrongId = r.get("wrong_id") != null ? r.get("wrong_id") : r.get("wrongId");
        if (r.get("course_id") != null) {
            JsonObject c = find("coursewares", "course_id", r.get("course_id"));
            return c == null ? null : courseError(c, wrongId);
        }
        for (JsonObject c : all("coursewares")) {
            JsonObject e = courseError(c, wrongId);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private JsonObject editWrongField(LessonServer.Req r, String field, String idField) {
        JsonObject e = errorOf(r);
        if (e == null) {
            return fail("错题不存在");
        }
        String text = r.get("content_text") != null ? r.get("content_text") : r.get("content");
        e.addProperty(field, text == null ? "" : text);
        if (idField != null && i(e, idField) == 0) {
            e.addProperty(idField, nextCourseItemId());
        }
        return ok(errorDetail(e));
    }

    /** Adds a picture or a recording to the explanation ("wrong_answer"), the knowledge point ("wrong_ken") or the student answer ("stu_answer"). */
    private JsonObject addWrongFile(LessonServer.Req r, String prefix) {
        JsonObject e = errorOf(r);
        if (e == null) {
            return fail("错题不存在");
        }
        List<LessonServer.Upload> files = r.allFiles();
        if (files.isEmpty()) {
            return fail("没有上传文件");
        }
        LessonServer.Upload f = files.get(0);
        String url = store(f);
        String type = r.get("type") != null ? r.get("type") : r.get("file_type");
        if (isAudio(f, type)) {
            e.addProperty(prefix + "_audio", url);
            e.addProperty(prefix + "_audio_id", nextCourseItemId());
            e.addProperty(prefix + "_audio_duration", toInt(firstOf(r, "duration", "audio_duration", "time", "record_time"), 0));
        } else {
            e.addProperty(prefix + "_pic", url);
            e.addProperty(prefix + "_pic_id", nextCourseItemId());
        }
        return ok(errorDetail(e));
    }

    private static String firstOf(LessonServer.Req r, String... keys) {
        for (String k : keys) {
            if (r.get(k) != null) {
                return r.get(k);
            }
        }
        return null;
    }

    /** Removes the picture or recording whose id any parameter of the request names. */
    private JsonObject deleteWrongFile(LessonServer.Req r) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (!p.getKey().equals("course_id") && !p.getKey().equals("user_id") && given(p.getValue())) {
                ids.add(p.getValue().trim());
            }
        }
        for (JsonObject c : all("coursewares")) {
            for (JsonElement el : c.getAsJsonArray("errors")) {
                JsonObject e = el.getAsJsonObject();
                for (String prefix : Arrays.asList("wrong_answer", "wrong_ken", "stu_answer")) {
                    for (String kind : Arrays.asList("_pic", "_audio")) {
                        if (e.has(prefix + kind + "_id") && ids.contains(s(e, prefix + kind + "_id")) && i(e, prefix + kind + "_id") != 0) {
                            e.remove(prefix + kind + "_id");
                            e.remove(prefix + kind);
                            e.remove(prefix + kind + "_duration");
                            return ok();
                        }
                    }
                }
                // "delete the knowledge point by wrong id" also clears its text
                if (r.get("wrongKenid") != null && same(e, "wrong_ken_content_id", r.get("wrongKenid"))) {
                    e.remove("wrong_ken_content");
                    e.remove("wrong_ken_content_id");
                    return ok();
                }
            }
        }
        return fail("文件不存在");
    }

    /** The similar question (with its courseware entry) a theme / similar id names. */
    private JsonObject[] similar(String themeId) {
        for (JsonObject c : all("coursewares")) {
            for (JsonElement el : c.getAsJsonArray("errors")) {
                JsonArray sims = el.getAsJsonObject().getAsJsonArray("similars");
                for (JsonElement se : sims == null ? new JsonArray() : sims) {
                    if (same(se.getAsJsonObject(), "theme_id", themeId)) {
                        return new JsonObject[]{c, el.getAsJsonObject(), se.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private JsonObject editSimilarContent(LessonServer.Req r) {
        JsonObject[] sm = similar(firstOf(r, "similar_id", "theme_id"));
        if (sm == null) {
            return fail("类题不存在");
        }
        String text = r.get("content_text") != null ? r.get("content_text") : r.get("content");
        sm[2].addProperty("theme_answer_content", text == null ? "" : text);
        return ok(similarDetail(sm[2]));
    }

    private JsonObject addSimilarFile(LessonServer.Req r) {
        JsonObject[] sm = similar(firstOf(r, "similar_id", "theme_id"));
        if (sm == null) {
            return fail("类题不存在");
        }
        List<LessonServer.Upload> files = r.allFiles();
        if (files.isEmpty()) {
            return fail("没有上传文件");
        }
        LessonServer.Upload f = files.get(0);
        String url = store(f);
        if (isAudio(f, r.get("type") != null ? r.get("type") : r.get("file_type"))) {
            sm[2].addProperty("theme_answer_audio", url);
            sm[2].addProperty("theme_answer_audio_id", nextCourseItemId());
            sm[2].addProperty("theme_answer_audio_duration", toInt(firstOf(r, "duration", "audio_duration", "time", "record_time"), 0));
        } else {
            sm[2].addProperty("theme_answer_pic", url);
            sm[2].addProperty("theme_answer_pic_id", nextCourseItemId());
        }
        return ok(similarDetail(sm[2]));
    }

    private JsonObject deleteSimilarFile(LessonServer.Req r) {
        String id = firstOf(r, "answerpic_id", "id");
        if (!given(id)) {
            return fail("文件不存在");
        }
        for (JsonObject c : all("coursewares")) {
            for (JsonElement el : c.getAsJsonArray("errors")) {
                JsonArray sims = el.getAsJsonObject().getAsJsonArray("similars");
                for (JsonElement se : sims == null ? new JsonArray() : sims) {
                    JsonObject sm = se.getAsJsonObject();
                    for (String kind : Arrays.asList("pic", "audio")) {
                        if (same(sm, "theme_answer_" + kind + "_id", id)) {
                            sm.remove("theme_answer_" + kind + "_id");
                            sm.remove("theme_answer_" + kind);
                            sm.remove("theme_answer_" + kind + "_duration");
                            return ok();
                        }
                    }
                }
            }
        }
        return fail("文件不存在");
    }

    /** Stores an edited (e.g. rotated) picture and returns its URL. */
    private JsonObject uploadPicEdit(LessonServer.Req r) {
        List<LessonServer.Upload> files = r.allFiles();
        if (files.isEmpty()) {
            return fail("没有上传图片");
        }
        String url = store(files.get(0));
        JsonObject e = errorOf(r);
        if (e != null && r.get("wrong_id") != null) {
            JsonObject w = find("wrongs", "id", r.get("wrong_id"));
            if (w != null) {
                w.addProperty("pic_path", url);
                w.addProperty("smallpic_path", url);
            }
        }
        replaceEditedPic(r.get("type"), r.get("id"), url);
        JsonObject d = new JsonObject();
        d.addProperty("pic_path", url);
        d.addProperty("url", url);
        return ok(d);
    }

    /** SaveRotateImgHelper's kinds: 1 wrong question (by wrong id), 2 explanation, 3 knowledge point, 4 student answer, 5 photographed similar (by its similar_wrong_id), 6 similar's explanation (by picture id). */
    private void replaceEditedPic(String type, String id, String url) {
        if (!given(type) || !given(id)) {
            return;
        }
        if ("1".equals(type)) {
            JsonObject w = find("wrongs", "id", id);
            if (w != null) {
                w.addProperty("pic_path", url);
                w.addProperty("smallpic_path", url);
            }
            return;
        }
        String prefix = "2".equals(type) ? "wrong_answer" : "3".equals(type) ? "wrong_ken" : "4".equals(type) ? "stu_answer" : null;
        for (JsonObject c : all("coursewares")) {
            for (JsonElement el : c.getAsJsonArray("errors")) {
                JsonObject e = el.getAsJsonObject();
                if (prefix != null && same(e, prefix + "_pic_id", id)) {
                    e.addProperty(prefix + "_pic", url);
                }
                JsonArray sims = e.getAsJsonArray("similars");
                for (JsonElement se : sims == null ? new JsonArray() : sims) {
                    JsonObject sm = se.getAsJsonObject();
                    if ("6".equals(type) && same(sm, "theme_answer_pic_id", id)) {
                        sm.addProperty("theme_answer_pic", url);
                    } else if ("5".equals(type) && "4".equals(s(sm, "theme_system")) && same(sm, "similar_wrong_id", id)) {
                        sm.addProperty("title", url);
                    }
                }
            }
        }
    }

    private JsonObject newSimilar(JsonObject entry, String system) {
        JsonObject sm = new JsonObject();
        sm.addProperty("theme_id", nextCourseItemId());
        sm.addProperty("theme_system", system);
        if (!entry.has("similars")) {
            entry.add("similars", new JsonArray());
        }
        entry.getAsJsonArray("similars").add(sm);
        return sm;
    }

    /** AddSimilarResult rows {id, theme_id}. */
    private static JsonObject addResult(JsonObject sm) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(sm, "theme_id"));
        o.addProperty("theme_id", i(sm, "theme_id"));
        o.addProperty("title", s(sm, "title"));
        return o;
    }

    private JsonObject addSimilarPics(LessonServer.Req r) {
        JsonObject e = errorOf(r);
        if (e == null) {
            return fail("错题不存在");
        }
        List<LessonServer.Upload> files = r.allFiles();
        if (files.isEmpty()) {
            return fail("没有上传图片");
        }
        JsonArray data = new JsonArray();
        for (LessonServer.Upload f : files) {
            JsonObject sm = newSimilar(e, "4"); // the app marks photographed similars "4"
            sm.addProperty("title", store(f));
            sm.addProperty("similar_wrong_id", nextCourseItemId()); // the id a rotated picture is saved under
            data.add(addResult(sm));
        }
        return ok(data);
    }

    /** Adds similar questions taken from the question banks or the student's wrong questions. */
    private JsonObject addSimilarByIds(LessonServer.Req r) {
        JsonObject e = errorOf(r);
        if (e == null) {
            return fail("错题不存在");
        }
        String type = firstOf(r, "theme_system", "type", "origin");
        List<String> ids = splitIds(firstOf(r, "similar_wrong_ids", "ids", "theme_ids"));
        if (ids.isEmpty()) {
            return fail("请选择类题");
        }
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject sm;
            if ("1".equals(type)) {
                JsonObject q = find("lwQuestions", "id", id);
                if (q == null) {
                    return fail("题目不存在: " + id);
                }
                sm = newSimilar(e, "1");
                sm.addProperty("lwtk_id", id);
                sm.addProperty("title", s(q, "title"));
            } else if ("3".equals(type)) {
                JsonObject q = find("myQuestions", "id", id);
                if (q == null) {
                    return fail("题目不存在: " + id);
                }
                sm = newSimilar(e, "3");
                sm.addProperty("mytk_id", id);
                sm.addProperty("title", s(q, "pic_path"));
            } else {
                JsonObject w = find("wrongs", "id", id);
                if (w == null) {
                    return fail("错题不存在: " + id);
                }
                sm = newSimilar(e, type == null ? "2" : type);
                sm.addProperty("similar_wrong_id", l(w, "id"));
                sm.addProperty("title", s(w, "pic_path"));
            }
            data.add(addResult(sm));
        }
        return ok(data);
    }

    private JsonObject deleteSimilar(LessonServer.Req r) {
        JsonObject[] sm = similar(firstOf(r, "theme_id", "similar_id"));
        if (sm == null) {
            return fail("类题不存在");
        }
        sm[1].getAsJsonArray("similars").remove(sm[2]);
        return ok();
    }

    // ------------------------------------------------------------------ question banks, favourites

    private boolean collected(String userId, int origin, String originId) {
        for (JsonObject c : all("collections")) {
            if (same(c, "user_id", userId) && i(c, "origin") == origin && same(c, "origin_id", originId)) {
                return true;
            }
        }
        return false;
    }

    /** An LwProblemModel. */
    JsonObject lwProblem(JsonObject q, String userId) {
        JsonObject o = pub(q);
        o.addProperty("id", l(q, "id"));
        o.addProperty("grade_name", gradeName(s(q, "grade_id")));
        o.addProperty("subject_name", subjectName(s(q, "subject_id")));
        o.addProperty("is_collect", userId != null && collected(userId, 3, s(q, "id")) ? 1 : 0);
        return o;
    }

    private static boolean matches(JsonObject q, String field, String wanted) {
        if (!given(wanted)) {
            return true;
        }
        for (String w : splitIds(wanted)) {
            if (same(q, field, w)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject lwQuestions(LessonServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : all("lwQuestions")) {
            if (!matches(q, "subject_id", r.get("subject_id")) || !matches(q, "grade_id", r.get("grade_id"))
                    || !matches(q, "qtype", r.get("qtype")) || !matches(q, "diff", r.get("diff"))
                    || !matches(q, "year", r.get("year")) || !matches(q, "paperType", r.get("paperType"))) {
                continue;
            }
            if (!hasKnowledge(q, r.get("knowledges"))) {
                continue;
            }
            String kw = r.get("keyWord");
            if (kw != null && !kw.isEmpty() && !s(q, "title").contains(kw) && !s(q, "knowledges").contains(kw)) {
                continue;
            }
            l.add(lwProblem(q, r.get("user_id")));
        }
        return ok(page(l, r, 10));
    }

    private JsonObject myQuestions(LessonServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : all("myQuestions")) {
            if (given(r.get("user_id")) && !same(q, "user_id", r.get("user_id"))) {
                continue;
            }
            if (!matches(q, "subject_id", r.get("subject_id")) || !matches(q, "grade_id", r.get("grade_id"))
                    || !matches(q, "titletype", r.get("titletype")) || !matches(q, "difficulty", r.get("difficulty"))
                    || !matches(q, "year", r.get("year"))) {
                continue;
            }
            if (!hasKnowledge(q, r.get("knowledges"))) {
                continue;
            }
            l.add(myProblem(q, r.get("user_id")));
        }
        return ok(page(l, r, 10));
    }

    /** A question of the teacher's own bank, as the app's list shows it. */
    JsonObject myProblem(JsonObject q, String userId) {
        JsonObject o = pub(q);
        o.addProperty("id", l(q, "id"));
        o.addProperty("grade_name", gradeName(s(q, "grade_id")));
        o.addProperty("subject_name", subjectName(s(q, "subject_id")));
        o.addProperty("is_collect", collected(userId, 2, s(q, "id")) ? 1 : 0);
        return o;
    }

    private JsonObject addCollection(LessonServer.Req r) {
        if (teacher(r.get("user_id")) == null) {
            return fail("用户不存在");
        }
        int origin = toInt(r.get("origin"), 0);
        String originId = r.get("origin_id");
        if (!given(originId)) {
            return fail("缺少参数 origin_id");
        }
        if (origin == 2 && find("myQuestions", "id", originId) == null
                || origin == 3 && find("lwQuestions", "id", originId) == null
                || origin == 4 && find("coursewares", "course_id", originId) == null) {
            return fail("收藏的内容不存在");
        }
        if (collected(r.get("user_id"), origin, originId)) {
            return fail("已收藏");
        }
        JsonObject c = new JsonObject();
        c.addProperty("collection_id", nextId("collections", "collection_id", 15000));
        c.addProperty("user_id", toInt(r.get("user_id"), 0));
        c.addProperty("origin", origin);
        c.addProperty("origin_id", originId);
        c.addProperty("subject_id", r.get("subject_id") == null ? "" : r.get("subject_id"));
        c.addProperty("create_time", now());
        col("collections").add(c);
        return ok();
    }

    private JsonObject deleteCollection(LessonServer.Req r) {
        JsonArray a = col("collections");
        for (int k = 0; k < a.size(); k++) {
            JsonObject c = a.get(k).getAsJsonObject();
            if (same(c, "user_id", r.get("user_id")) && same(c, "origin_id", r.get("origin_id"))
                    && (!given(r.get("origin")) || same(c, "origin", r.get("origin")))) {
                a.remove(k);
                return ok();
            }
        }
        return fail("收藏不存在");
    }

    private JsonObject collectedQuestions(LessonServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all("collections")) {
            if (!same(c, "user_id", r.get("user_id")) || i(c, "origin") != 3) {
                continue;
            }
            JsonObject q = find("lwQuestions", "id", s(c, "origin_id"));
            if (q == null) {
                continue;
            }
            JsonObject vo = pub(q);
            vo.addProperty("qtype", s(q, "qtype_name"));
            JsonArray vos = new JsonArray();
            vos.add(vo);
            JsonObject o = new JsonObject();
            o.addProperty("collection_id", l(c, "collection_id"));
            o.addProperty("origin_id", s(c, "origin_id"));
            o.addProperty("subject_id", s(q, "subject_id"));
            o.addProperty("create_time", s(c, "create_time"));
            o.add("vos", vos);
            l.add(o);
        }
        return ok(page(l, r, 10));
    }

    private JsonObject collectedCoursewares(LessonServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all("collections")) {
            if (!same(c, "user_id", r.get("user_id")) || i(c, "origin") != 4) {
                continue;
            }
            JsonObject cw = find("coursewares", "course_id", s(c, "origin_id"));
            if (cw == null || given(r.get("subject_id")) && !same(cw, "subject_id", r.get("subject_id"))) {
                continue;
            }
            JsonObject info = classNoteInfo(cw);
            JsonObject o = new JsonObject();
            o.addProperty("course_id", l(cw, "course_id"));
            o.addProperty("course_name", s(cw, "course_name"));
            o.addProperty("class_time", s(cw, "create_time"));
            o.addProperty("subject_name", s(info, "subject_name"));
            o.addProperty("grade_name", s(info, "grade_name"));
            o.addProperty("wrong_count", s(info, "wrong_count"));
            o.addProperty("theme_count", s(info, "similar_count"));
            o.addProperty("assessment_status", i(cw, "assessment_status"));
            l.add(o);
        }
        return ok(page(l, r, 10));
    }

    // ------------------------------------------------------------------ callbacks (return visits)

    private JsonObject visitStudents(LessonServer.Req r) {
        if (teacher(r.get("user_id")) == null) {
            return fail("用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject st : studentsOf(r.get("user_id"))) {
            JsonObject info = studentInfo(st, null);
            JsonObject o = new JsonObject();
            o.addProperty("student_id", l(st, "student_id"));
            o.addProperty("student_name", s(st, "student_name"));
            o.addProperty("pic_path", s(st, "pic_path"));
            o.addProperty("sex", s(st, "sex"));
            o.addProperty("school_name", s(st, "school_name"));
            o.addProperty("grade", i(st, "grade_id"));
            o.addProperty("grade_name", s(info, "grade_name"));
            o.addProperty("subject_id", i(info, "subject_id"));
            o.addProperty("subject_name", s(info, "subject_name"));
            o.addProperty("slot_id", l(st, "slot_id"));
            o.addProperty("primary_card", l(st, "primary_card"));
            o.addProperty("visit_describe", s(st, "visit_describe"));
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject visitVo(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("returnvisit_id", l(v, "returnvisit_id"));
        o.addProperty("create_time", s(v, "create_time"));
        o.add("returnVistShowList", v.get("items").deepCopy());
        return o;
    }

    private JsonObject uploadVisit(LessonServer.Req r) {
        JsonObject p;
        try {
            p = new JsonParser().parse(r.get("visitJsonValue")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        if (teacher(s(p, "teacher_id")) == null) {
            return fail("用户不存在");
        }
        JsonObject st = student(s(p, "student_id"));
        if (st == null) {
            return fail("学生不存在");
        }
        JsonArray items = new JsonArray();
        if (!s(p, "visit_content").isEmpty()) {
            items.add(item(ITEM_TEXT, s(p, "visit_content")));
        }
        for (LessonServer.Upload f : uploads(r, "visitPic")) {
            items.add(item(ITEM_PICTURE, store(f)));
        }
        if (items.size() == 0) {
            return fail("回访内容不能为空");
        }
        JsonObject v = new JsonObject();
        v.addProperty("returnvisit_id", nextId("visits", "returnvisit_id", 12000));
        for (String k : Arrays.asList("teacher_id", "student_id", "card_id", "slot_id", "subject_id", "grade")) {
            v.addProperty(k, l(p, k));
        }
        v.addProperty("create_time", now());
        v.add("items", items);
        col("visits").add(v);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(visitVo(v));
        data.add("listShowVOs", list);
        data.addProperty("pages", 1);
        return ok(data);
    }

    /** Item types of return visits and study guides as the app reads them: 1 a picture URL, 3 a text. */
    static final int ITEM_PICTURE = 1;
    static final int ITEM_TEXT = 3;

    private static JsonObject item(int type, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("content", content);
        return o;
    }

    private JsonObject visitList(LessonServer.Req r) {
        if (teacher(r.get("user_id")) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : all("visits")) {
            if (same(v, "teacher_id", r.get("user_id")) && (!given(r.get("student_id")) || same(v, "student_id", r.get("student_id")))) {
                l.add(visitVo(v));
            }
        }
        l.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
        JsonObject pg = page(l, r, 15);
        pg.add("listShowVOs", pg.remove("list"));
        return ok(pg);
    }

    private JsonObject deleteFrom(String col, String idField, String id, String what) {
        JsonObject o = find(col, idField, id);
        if (o == null) {
            return fail(what + "不存在");
        }
        col(col).remove(o);
        return ok();
    }

    // ------------------------------------------------------------------ study guides

    private JsonObject guideRow(JsonObject g) {
        JsonObject st = student(s(g, "student_id"));
        JsonObject o = new JsonObject();
        String created = s(g, "create_time");
        o.addProperty("guide_id", l(g, "guide_id"));
        o.addProperty("guide_day", created.length() >= 10 ? created.substring(0, 10) : created);
        o.addProperty("guide_time", created.length() >= 16 ? created.substring(11, 16) : "");
        o.addProperty("student_id", l(g, "student_id"));
        o.addProperty("student_name", s(st, "student_name"));
        o.addProperty("sex_stu", i(st, "sex"));
        o.addProperty("pic_path_stu", s(st, "pic_path"));
        o.addProperty("school_name", s(st, "school_name"));
        o.addProperty("grade_name", gradeName(s(g, "grade")));
        o.addProperty("subject_name", subjectName(s(g, "subject_id")));
        return o;
    }

    private JsonObject uploadGuide(LessonServer.Req r) {
        if (teacher(r.get("teacher_id")) == null) {
            return fail("用户不存在");
        }
        if (student(r.get("student_id")) == null) {
            return fail("学生不存在");
        }
        JsonArray items = new JsonArray();
        if (r.get("content") != null && !r.get("content").trim().isEmpty()) {
            items.add(item(ITEM_TEXT, r.get("content")));
        }
        for (LessonServer.Upload f : uploads(r, "guidePic")) {
            items.add(item(ITEM_PICTURE, store(f)));
        }
        if (items.size() == 0) {
            return fail("学习指导内容不能为空");
        }
        JsonObject g = new JsonObject();
        g.addProperty("guide_id", nextId("guides", "guide_id", 13000));
        g.addProperty("teacher_id", toInt(r.get("teacher_id"), 0));
        g.addProperty("student_id", toInt(r.get("student_id"), 0));
        g.addProperty("subject_id", toInt(r.get("subject_id"), 0));
        g.addProperty("grade", toInt(r.get("grade"), 0));
        g.addProperty("create_time", now());
        g.add("items", items);
        col("guides").add(g);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(guideRow(g));
        data.add("list", list);
        data.addProperty("pages", 1);
        return ok(data);
    }

    private JsonObject guideList(LessonServer.Req r) {
        if (teacher(r.get("teacher_id")) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : all("guides")) {
            if (same(g, "teacher_id", r.get("teacher_id")) && (!given(r.get("student_id")) || same(g, "student_id", r.get("student_id")))) {
                l.add(g);
            }
        }
        l.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : l) {
            rows.add(guideRow(g));
        }
        return ok(page(rows, r, 15));
    }

    private JsonObject guideDetail(LessonServer.Req r) {
        JsonObject g = find("guides", "guide_id", r.get("guide_id"));
        return g == null ? fail("学习指导不存在") : ok(g.get("items").deepCopy());
    }

    // ------------------------------------------------------------------ papers

    private JsonObject createPaper(LessonServer.Req r) {
        JsonObject t = teacher(r.get("user_id"));
        if (t == null) {
            return fail("用户不存在");
        }
        JsonObject st = student(r.get("student_id"));
        if (st == null) {
            return fail("学生不存在");
        }
        JsonObject p;
        try {
            p = new JsonParser().parse(r.get("paperQuestionsJsonValue")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        JsonArray qs = p.getAsJsonArray("examinationQuestionPO");
        if (qs == null || qs.size() == 0) {
            return fail("请选择错题");
        }
        long paperId = nextId("papers", "paper_id", 10000);
        long testId = 11000;
        for (JsonObject old : all("papers")) {
            for (JsonElement te : old.getAsJsonArray("tests")) {
                testId = Math.max(testId, l(te.getAsJsonObject(), "test_id"));
            }
        }
        JsonArray tests = new JsonArray();
        int total = 0;
        int sort = 1;
        for (JsonElement qe : qs) {
            JsonObject q = qe.getAsJsonObject();
            JsonObject w = find("wrongs", "id", s(q, "question_id"));
            if (w == null) {
                return fail("错题不存在: " + s(q, "question_id"));
            }
            JsonObject test = new JsonObject();
            test.addProperty("test_id", ++testId);
            test.addProperty("question_id", l(w, "id"));
            test.addProperty("question_type", toInt(s(q, "type"), i(w, "titletype")));
            test.addProperty("title_name", titleTypeName(s(q, "type").isEmpty() ? s(w, "titletype") : s(q, "type")));
            test.addProperty("pic_path", s(w, "pic_path"));
            test.addProperty("sort_num", sort++);
            test.addProperty("quiz_score", toInt(s(q, "score"), 5));
            test.addProperty("score", 0);
            test.add("answers", new JsonArray());
            total += toInt(s(q, "score"), 5);
            tests.add(test);
        }
        String subject = s(p, "subject_id");
        JsonObject paper = new JsonObject();
        paper.addProperty("paper_id", paperId);
        paper.addProperty("paper_name", s(st, "student_name") + "-" + subjectName(subject) + "-"
                + new SimpleDateFormat("MMdd", Locale.CHINA).format(new Date()));
        paper.addProperty("teacher_id", l(t, "user_id"));
        paper.addProperty("student_id", l(st, "student_id"));
        paper.addProperty("subject_id", toInt(subject, 0));
        paper.addProperty("grade_number", given(s(p, "grade_id")) ? i(p, "grade_id") : i(st, "grade_id"));
        paper.addProperty("create_time", now());
        paper.addProperty("is_send", 0);
        paper.addProperty("is_answer", 0);
        paper.addProperty("is_panjuan", 0);
        paper.addProperty("paper_score", total);
        paper.addProperty("score", 0);
        paper.addProperty("answer_time", i(p, "answer_time"));
        paper.addProperty("remark", s(p, "remark"));
        paper.add("tests", tests);
        col("papers").add(paper);

        JsonObject d = new JsonObject();
        d.addProperty("paper_id", paperId);
        d.addProperty("user_id", l(t, "user_id"));
        d.addProperty("paper_score", total);
        d.addProperty("subject_id", i(paper, "subject_id"));
        d.addProperty("grade_number", i(paper, "grade_number"));
        d.addProperty("paper_type", 1);
        d.addProperty("paper_no", (int) (paperId % 100000));
        d.addProperty("answer_time", i(paper, "answer_time"));
        d.addProperty("paper_name", s(paper, "paper_name"));
        JsonObject o = ok(d);
        o.addProperty("paper_id", paperId);
        return o;
    }

    private JsonObject updatePaper(LessonServer.Req r, String field, String value) {
        JsonObject p = find("papers", "paper_id", r.get("paper_id"));
        if (p == null) {
            return fail("试卷不存在");
        }
        if (value == null || value.trim().isEmpty()) {
            return fail("缺少参数 " + field);
        }
        p.addProperty(field, value.trim());
        if ("is_send".equals(field)) {
            p.addProperty(field, 1);
        }
        return ok();
    }

    private JsonObject judgePaper(LessonServer.Req r) {
        JsonObject p = find("papers", "paper_id", r.get("paper_id"));
        if (p == null) {
            return fail("试卷不存在");
        }
        List<String> tests = splitIds(r.get("testIds"));
        List<String> scores = splitIds(r.get("quizScores"));
        if (tests.size() != scores.size()) {
            return fail("题目和得分数量不一致");
        }
        for (int k = 0; k < tests.size(); k++) {
            boolean found = false;
            for (JsonElement te : p.getAsJsonArray("tests")) {
                if (same(te.getAsJsonObject(), "test_id", tests.get(k))) {
                    te.getAsJsonObject().addProperty("score", toInt(scores.get(k), 0));
                    found = true;
                }
            }
            if (!found) {
                return fail("题目不存在: " + tests.get(k));
            }
        }
        int sum = 0;
        for (JsonElement te : p.getAsJsonArray("tests")) {
            sum += i(te.getAsJsonObject(), "score");
        }
        p.addProperty("score", sum);
        p.addProperty("is_panjuan", 1);
        return ok();
    }

    private JsonObject paperRow(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("paper_id", l(p, "paper_id"));
        o.addProperty("paper_name", s(p, "paper_name"));
        o.addProperty("teacher_name", s(teacher(s(p, "teacher_id")), "real_name"));
        o.addProperty("student_id", l(p, "student_id"));
        o.addProperty("student_name", s(student(s(p, "student_id")), "student_name"));
        o.addProperty("create_time", s(p, "create_time"));
        o.addProperty("subject_name", subjectName(s(p, "subject_id")));
        o.addProperty("grade_name", gradeName(s(p, "grade_number")));
        for (String k : Arrays.asList("is_panjuan", "is_send", "is_answer", "paper_score", "score", "answer_time")) {
            o.addProperty(k, i(p, k));
        }
        return o;
    }

    private JsonObject paperList(LessonServer.Req r) {
        if (teacher(r.get("teacher_id")) == null) {
            return fail("用户不存在");
        }
        String status = r.get("paper_status_tea");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : all("papers")) {
            if (!same(p, "teacher_id", r.get("teacher_id"))) {
                continue;
            }
            if (given(r.get("subject_id")) && !same(p, "subject_id", r.get("subject_id"))) {
                continue;
            }
            if (given(r.get("grade_number")) && !same(p, "grade_number", r.get("grade_number"))) {
                continue;
            }
            // 0: not yet marked (sent or not), 1: marked, 2: answered and waiting to be marked
            if ("0".equals(status) && i(p, "is_panjuan") != 0 || "1".equals(status) && i(p, "is_panjuan") != 1
                    || "2".equals(status) && (i(p, "is_answer") != 1 || i(p, "is_panjuan") != 0)) {
                continue;
            }
            String name = r.get("paper_name");
            if (name != null && !name.trim().isEmpty() && !s(p, "paper_name").contains(name.trim())) {
                continue;
            }
            l.add(paperRow(p));
        }
        l.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
        return ok(page(l, r, 10));
    }

    private JsonObject paperDetail(LessonServer.Req r) {
        JsonObject p = find("papers", "paper_id", r.get("paper_id"));
        if (p == null) {
            return fail("试卷不存在");
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        int position = 0;
        for (JsonElement te : p.getAsJsonArray("tests")) {
            JsonObject t = te.getAsJsonObject();
            String type = s(t, "question_type");
            JsonObject g = groups.get(type);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("paper_id", i(p, "paper_id"));
                g.addProperty("paper_name", s(p, "paper_name"));
                g.addProperty("title_name", s(t, "title_name"));
                g.addProperty("question_type", i(t, "question_type"));
                g.add("paperEachTestVO", new JsonArray());
                groups.put(type, g);
            }
            JsonObject each = new JsonObject();
            each.addProperty("test_id", l(t, "test_id"));
            each.addProperty("pic_path", s(t, "pic_path"));
            each.addProperty("sort_num", i(t, "sort_num"));
            // the app reads quiz_score as the mark given (0 = not marked yet) and sends it back as quizScores
            each.addProperty("quiz_score", i(t, "score"));
            each.addProperty("full_score", i(t, "quiz_score"));
            each.addProperty("question_type", i(t, "question_type"));
            each.addProperty("title_name", s(t, "title_name"));
            each.addProperty("position", position++);
            each.add("paperAnswerEachTestList", t.has("answers") ? t.get("answers").deepCopy() : new JsonArray());
            g.getAsJsonArray("paperEachTestVO").add(each);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            int n = g.getAsJsonArray("paperEachTestVO").size();
            g.addProperty("question_count_type", n);
            for (JsonElement e : g.getAsJsonArray("paperEachTestVO")) {
                e.getAsJsonObject().addProperty("question_count_type", n);
            }
            list.add(g);
        }
        JsonObject d = paperRow(p);
        d.addProperty("paper_id", i(p, "paper_id"));
        d.addProperty("question_count", p.getAsJsonArray("tests").size());
        d.add("paperTestListVO", list);
        return ok(d);
    }
}
