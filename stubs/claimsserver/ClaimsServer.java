/*
 * Stand-in for the claims server, written for this project so the app can run without the real
 * one. It serves, under the prefix /mobileApi, the paths that the app's api classes
 * (api/UserAPI, CommonAPI, GuaranteeAPI, BulkAPI, FirebaseAPI) build. Every reply is computed from
 * the request and from in-memory data seeded from the class-path resource claimsserver/seed.json.
 * It uses only NanoHTTPD and Gson, so it runs on a plain JVM as well as under Robolectric.
 */
package claimsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClaimsServer extends NanoHTTPD {

  private static final String PREFIX = "/mobileApi/";
  private static final String GC = "new_building/guarantee_claim/v2/GuaranteeClaim/";
  private static final String GET_LIST = GC + "getList";
  private static final String DOWNLOAD = "Upload/download/";
  private static final Set<String> PATHS = new LinkedHashSet<>(Arrays.asList(
      "General/getProjectListByUserModuleV2", "General/getReferencesv2",
      "new_building/guarantee_claim/v2/GuaranteeClaim_mobile/getUsers", GC + "getSuppliersPerProject",
      "GuaranteeClaimMobile/getAreas", "GuaranteeClaimMobile/getDecks", "GuaranteeClaimMobile/getDisciplines",
      "Upload/get/attachments", "Upload/module/attachments", "GuaranteeClaimMobile/bulkSyncGuaranteeClaim",
      GC + "bulkSyncEntry", "GuaranteeClaimMobile/bulkDeleteAttachments", "Upload/bulkDeleteAttachments",
      "GuaranteeClaimMobile/getChartData", "FireBaseMobile/updateFirebaseToken"));

  private static final String SESSION_EXPIRED = "Session Expired. Please logout your account.";
  private static final String EXPIRED_TOKEN = "Expired token";
  private static final String FORBIDDEN = "Not authorized for the action.";

  private static final String[] REFERENCE_KEYS =
      {"priority_levels", "frame_no", "work_by", "impacts", "decks", "venues", "disciplines"};
  private static final Set<String> CLAIM_KEYS = new LinkedHashSet<>(Arrays.asList(
      "id", "ship_id", "test_reference_no", "date_of_claim", "reference_no", "area_manager", "contractor",
      "contractor_email", "priority", "discipline_id", "impact", "area_id", "work_by", "responsible",
      "maker_part_no", "maker_name", "maker_partname", "maker_serial_no", "maker_model_no", "ship_code",
      "area_name", "ship_name", "discipline_name", "responsible_name", "status", "action_taken", "comments",
      "is_deleted", "created_by", "created_date", "area_manager_name", "contractor_name", "created_by_name",
      "punchlist_id", "row_no", "deck_name", "frame_no", "emark", "planned_startdate", "planned_finishdate",
      "attachments", "task_name", "requested_action", "modified_by", "modified_by_name", "modified_date",
      "projectId", "projectName"));
  /** Keys the app sends under another name than the one a claim is read from. */
  private static final Map<String, String> SENT_AS = new HashMap<>();
  static {
    SENT_AS.put("description_of_defect", "task_name");
    SENT_AS.put("claim_owner", "responsible");
    SENT_AS.put("project_id", "projectId");
    SENT_AS.put("comment", "comments");
  }
  private static final Pattern FORM_ITEM = Pattern.compile("items\\[(\\d+)]\\[(\\w+)]");

  private final Gson gson = new GsonBuilder().serializeNulls().create();
  private final SecureRandom random = new SecureRandom();

  private final JsonArray users, ships, people, suppliers, claims, attachments;
  private final JsonObject references;
  private final Map<String, byte[]> fileContents = new HashMap<>();   // attachment id -> bytes
  private final Map<String, Token> accessTokens = new HashMap<>();
  private final Map<String, String> refreshTokens = new HashMap<>();  // refresh token -> user id
  private final Map<String, String> pushTokens = new HashMap<>();     // user id -> push token

  private static final class Token {
    final String userId;
    final long expiresAt;

    Token(String userId, long expiresAt) {
      this.userId = userId;
      this.expiresAt = expiresAt;
    }
  }

  /** Ends a request with an error envelope. */
  private static final class Fail extends RuntimeException {
    final Response.Status status;

    Fail(Response.Status status, String message) {
      super(message);
      this.status = status;
    }
  }

  public ClaimsServer(int port) {
    super("127.0.0.1", port);
    JsonObject seed;
    try (InputStream in = ClaimsServer.class.getResourceAsStream("/claimsserver/seed.json")) {
      if (in == null) {
        throw new IllegalStateException("class-path resource claimsserver/seed.json is missing");
      }
      seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException("cannot read claimsserver/seed.json", e);
    }
    users = seed.getAsJsonArray("users");
    ships = seed.getAsJsonArray("ships");
    people = seed.getAsJsonArray("people");
    suppliers = seed.getAsJsonArray("suppliers");
    references = seed.getAsJsonObject("references");
    claims = seed.getAsJsonArray("claims");
    attachments = seed.getAsJsonArray("attachments");
    for (JsonElement e : claims) {
      derive(e.getAsJsonObject());
    }
    for (JsonElement e : attachments) {
      JsonObject a = e.getAsJsonObject();
      JsonElement content = a.remove("content_base64");
      fileContents.put(str(a, "id"), content == null ? new byte[0] : Base64.getDecoder().decode(content.getAsString()));
    }
  }

  @Override
  public Response serve(IHTTPSession session) {
    try {
      Map<String, String> files = new HashMap<>();
      if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
        session.parseBody(files);
      }
      Map<String, String> parms = session.getParms();
      JsonObject body = files.containsKey("postData")
          ? JsonParser.parseString(files.get("postData")).getAsJsonObject() : new JsonObject();
      // The temp file of an upload is removed once the reply is sent, so it is read now.
      byte[] upload = files.containsKey("file") ? Files.readAllBytes(Paths.get(files.get("file"))) : null;
      String uri = session.getUri();
      String path = uri.startsWith(PREFIX) ? uri.substring(PREFIX.length()) : "";
      synchronized (this) {
        return route(path, parms, body, upload);
      }
    } catch (Fail f) {
      return envelope(f.status, false, f.getMessage(), null);
    } catch (JsonParseException | IllegalStateException e) {
      return envelope(Response.Status.BAD_REQUEST, false, "Malformed JSON body.", null);
    } catch (IOException | ResponseException e) {
      return envelope(Response.Status.BAD_REQUEST, false, "Unreadable request: " + e.getMessage(), null);
    } catch (RuntimeException e) {
      return envelope(Response.Status.INTERNAL_ERROR, false, "Server error: " + e, null);
    }
  }

  private Response route(String path, Map<String, String> p, JsonObject body, byte[] upload) {
    if (path.equals("Auth/Login_v2")) {
      return ok("Login successful.", login(p.get("email"), p.get("password")));
    }
    if (path.equals("Auth/refreshAccessToken")) {
      String userId = refreshTokens.get(p.get("refresh_token"));
      if (userId == null) {
        throw new Fail(Response.Status.UNAUTHORIZED, SESSION_EXPIRED);
      }
      return ok("Token refreshed.", issueTokens(userId));
    }
    if (!PATHS.contains(path) && !path.startsWith(GET_LIST) && !path.startsWith(DOWNLOAD)) {
      throw new Fail(Response.Status.NOT_FOUND, "Unknown path: " + path);
    }
    String user = checkToken(p.containsKey("access_token") ? p.get("access_token") : str(body, "access_token"));
    Set<String> projects = projectsOf(user);
    Predicate<JsonObject> mine = row -> projects.contains(str(row, "project_id"));

    if (path.startsWith(GET_LIST)) {
      return ok("Claims loaded.", claimList(path, p, projects));
    }
    if (path.startsWith(DOWNLOAD)) {
      return download(path.substring(DOWNLOAD.length()));
    }
    switch (path) {
      case "General/getProjectListByUserModuleV2":
        return ok("Projects loaded.", filter(ships, s -> projects.contains(str(s, "id"))));
      case "General/getReferencesv2": {
        JsonObject reference = new JsonObject();
        for (String key : REFERENCE_KEYS) {
          reference.add(key, filter(references.getAsJsonArray(key), mine));
        }
        return ok("References loaded.", reference);
      }
      case "new_building/guarantee_claim/v2/GuaranteeClaim_mobile/getUsers":
        return ok("Users loaded.", filter(people, mine));
      case GC + "getSuppliersPerProject":
        return ok("Suppliers loaded.", filter(suppliers, mine));
      case "GuaranteeClaimMobile/getAreas": {
        String asked = p.get("project_id");
        return ok("Areas loaded.", filter(references.getAsJsonArray("venues"),
            mine.and(a -> empty(asked) || asked.equals(str(a, "project_id")))));
      }
      case "GuaranteeClaimMobile/getDecks":
        return ok("Decks loaded.", filter(references.getAsJsonArray("decks"), mine));
      case "GuaranteeClaimMobile/getDisciplines":
        return ok("Disciplines loaded.", filter(references.getAsJsonArray("disciplines"), mine));
      case "Upload/get/attachments":
        return ok("Attachments loaded.", filter(attachments, a -> {
          JsonObject claim = find(claims, "id", str(a, "parent_id"));
          return claim != null && projects.contains(str(claim, "projectId"))
              && (empty(p.get("id")) || p.get("id").equals(str(a, "parent_id")));
        }));
      case "Upload/module/attachments":
        return ok("File uploaded.", upload(user, projects, p.get("parent_id"), p.get("file"), upload));
      case "GuaranteeClaimMobile/bulkSyncGuaranteeClaim": {
        List<JsonObject> items = new ArrayList<>();
        if (body.has("items") && body.get("items").isJsonArray()) {
          for (JsonElement e : body.getAsJsonArray("items")) {
            items.add(e.getAsJsonObject());
          }
        }
        return ok("Claims synced.", sync(user, items));
      }
      case GC + "bulkSyncEntry": {
        Map<Integer, JsonObject> items = new TreeMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
          Matcher m = FORM_ITEM.matcher(e.getKey());
          if (m.matches()) {
            items.computeIfAbsent(Integer.valueOf(m.group(1)), i -> new JsonObject()).addProperty(m.group(2), e.getValue());
          }
        }
        return ok("Claims synced.", sync(user, new ArrayList<>(items.values())));
      }
      case "GuaranteeClaimMobile/bulkDeleteAttachments": {
        List<String> ids = new ArrayList<>();
        if (body.has("items") && body.get("items").isJsonArray()) {
          for (JsonElement e : body.getAsJsonArray("items")) {
            ids.add(str(e.getAsJsonObject(), "id"));
          }
        }
        return ok("Attachments deleted.", deleteAttachments(ids));
      }
      case "Upload/bulkDeleteAttachments": {
        List<String> ids = new ArrayList<>();
        for (int i = 0; p.containsKey("id[" + i + "]"); i++) {
          ids.add(p.get("id[" + i + "]"));
        }
        return ok("Attachments deleted.", deleteAttachments(ids));
      }
      case "GuaranteeClaimMobile/getChartData":
        return ok("Chart data loaded.", chartData(projects, p.get("project_id"), p.get("column")));
      case "FireBaseMobile/updateFirebaseToken":
        if (empty(p.get("new_token"))) {
          throw new Fail(Response.Status.BAD_REQUEST, "new_token is missing.");
        }
        pushTokens.put(user, p.get("new_token"));
        return ok("Firebase token updated.", null);
      default:
        throw new Fail(Response.Status.NOT_FOUND, "Unknown path: " + path);
    }
  }

  // ---- sessions ----

  private JsonObject login(String email, String password) {
    for (JsonElement e : users) {
      JsonObject u = e.getAsJsonObject();
      if (email != null && email.trim().equalsIgnoreCase(str(u, "email")) && password != null
          && password.equals(str(u, "password"))) {
        return issueTokens(str(u, "id"));
      }
    }
    throw new Fail(Response.Status.UNAUTHORIZED, "Wrong email or password.");
  }

  private JsonObject issueTokens(String userId) {
    long life = Long.getLong("claims.tokenSeconds", 3600L);
    String access = randomToken();
    String refresh = randomToken();
    accessTokens.put(access, new Token(userId, System.currentTimeMillis() + life * 1000L));
    refreshTokens.put(refresh, userId);
    JsonObject user = find(users, "id", userId).deepCopy();
    user.remove("password");
    JsonObject login = new JsonObject();
    login.addProperty("access_token", access);
    login.addProperty("refresh_token", refresh);
    login.add("user", user);
    return login;
  }

  private String checkToken(String token) {
    Token t = token == null ? null : accessTokens.get(token);
    if (t == null) {
      throw new Fail(Response.Status.UNAUTHORIZED, SESSION_EXPIRED);
    }
    if (System.currentTimeMillis() >= t.expiresAt) {
      throw new Fail(Response.Status.UNAUTHORIZED, EXPIRED_TOKEN);
    }
    return t.userId;
  }

  private String randomToken() {
    byte[] bytes = new byte[24];
    random.nextBytes(bytes);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  private Set<String> projectsOf(String userId) {
    Set<String> projects = new LinkedHashSet<>();
    for (JsonElement e : people) {
      if (userId.equals(str(e.getAsJsonObject(), "user_id"))) {
        projects.add(str(e.getAsJsonObject(), "project_id"));
      }
    }
    return projects;
  }

  // ---- claims ----

  private JsonArray claimList(String path, Map<String, String> p, Set<String> projects) {
    String project = p.get("project_id");
    String field = empty(p.get("sort[field]")) ? "id" : p.get("sort[field]");
    boolean desc = !"asc".equalsIgnoreCase(p.get("sort[direction]"));
    List<JsonObject> list = new ArrayList<>();
    for (JsonElement e : claims) {
      JsonObject c = e.getAsJsonObject();
      if (projects.contains(project) && project.equals(str(c, "projectId")) && !"1".equals(str(c, "is_deleted"))) {
        list.add(c);
      }
    }
    Comparator<JsonObject> order = (a, b) -> compareValues(str(a, field), str(b, field));
    list.sort(desc ? order.reversed() : order);
    // getList/<page size>/<page number>
    String[] paging = path.substring(GET_LIST.length()).replaceAll("^/", "").split("/");
    int size = paging.length > 0 && paging[0].matches("\\d+") ? Integer.parseInt(paging[0]) : Integer.MAX_VALUE;
    int page = paging.length > 1 && paging[1].matches("\\d+") ? Math.max(1, Integer.parseInt(paging[1])) : 1;
    JsonArray out = new JsonArray();
    long from = (long) (page - 1) * size;
    for (long i = from; i < list.size() && i < from + size; i++) {
      out.add(list.get((int) i));
    }
    return out;
  }

  /** Applies a bulk sync: known ids are updated, the others added under new server ids. */
  private JsonObject sync(String user, List<JsonObject> items) {
    List<String> itemProjects = new ArrayList<>();
    for (JsonObject item : items) {       // check everything before changing anything
      JsonObject existing = find(claims, "id", str(item, "id"));
      String project = projectOf(item);
      if (project == null && existing != null) {
        project = str(existing, "projectId");
      }
      if (project == null) {
        throw new Fail(Response.Status.BAD_REQUEST, "Unknown project for item " + str(item, "id") + ".");
      }
      if (!canWrite(user, project) || (existing != null && !canWrite(user, str(existing, "projectId")))) {
        throw new Fail(Response.Status.FORBIDDEN, FORBIDDEN);
      }
      itemProjects.add(project);
    }
    JsonArray added = new JsonArray();
    JsonArray updated = new JsonArray();
    String now = now();
    for (int i = 0; i < items.size(); i++) {
      String sentId = str(items.get(i), "id");
      String project = itemProjects.get(i);
      JsonObject fields = claimFields(items.get(i));
      JsonObject claim = find(claims, "id", sentId);
      if (claim != null) {
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
          claim.add(f.getKey(), f.getValue());
        }
        // A name sent without its id (bulkSyncEntry) names the row; the id is found again from it.
        for (String[] pair : new String[][] {{"area_id", "area_name"}, {"discipline_id", "discipline_name"}}) {
          if (fields.has(pair[1]) && !fields.has(pair[0])) {
            claim.remove(pair[0]);
          }
        }
        claim.addProperty("projectId", project);
        claim.addProperty("modified_by", empty(str(fields, "modified_by")) ? user : str(fields, "modified_by"));
        claim.addProperty("modified_date", empty(str(fields, "modified_date")) ? now : str(fields, "modified_date"));
        derive(claim);
        updated.add(bulkModel(sentId, sentId));
      } else {
        claim = fields;
        String id = nextId(claims);
        int row = 0;
        for (JsonElement e : claims) {
          JsonObject c = e.getAsJsonObject();
          if (project.equals(str(c, "projectId")) && c.has("row_no") && !c.get("row_no").isJsonNull()) {
            row = Math.max(row, c.get("row_no").getAsInt());
          }
        }
        claim.addProperty("id", id);
        claim.addProperty("projectId", project);
        claim.addProperty("row_no", row + 1);
        claim.addProperty("reference_no", String.format("GC-%s-%03d", project, row + 1));
        if (empty(str(claim, "created_by"))) {
          claim.addProperty("created_by", user);
        }
        if (empty(str(claim, "created_date"))) {
          claim.addProperty("created_date", now);
        }
        if (empty(str(claim, "is_deleted"))) {
          claim.addProperty("is_deleted", "0");
        }
        derive(claim);
        claims.add(claim);
        added.add(bulkModel(id, sentId));
      }
    }
    JsonObject action = new JsonObject();
    action.add("add", added);
    action.add("update", updated);
    return action;
  }

  /** The claim fields of a sent item, under the keys a claim is read from (id left out). */
  private static JsonObject claimFields(JsonObject item) {
    JsonObject fields = new JsonObject();
    for (Map.Entry<String, JsonElement> e : item.entrySet()) {
      String key = SENT_AS.getOrDefault(e.getKey(), e.getKey());
      if (CLAIM_KEYS.contains(key) && !key.equals("id") && !e.getValue().isJsonNull()) {
        JsonElement v = e.getValue();
        fields.add(key, key.equals("row_no") || !v.isJsonPrimitive() ? v : new JsonPrimitive(v.getAsString()));
      }
    }
    return fields;
  }

  /** The project a sent item names: project_id, else ship_id (a project id or a ship's ship_id). */
  private String projectOf(JsonObject item) {
    for (String key : new String[] {"project_id", "projectId", "ship_id"}) {
      String v = str(item, key);
      if (!empty(v)) {
        if (find(ships, "id", v) != null) {
          return v;
        }
        JsonObject ship = find(ships, "ship_id", v);
        if (ship != null) {
          return str(ship, "id");
        }
      }
    }
    return null;
  }

  private boolean canWrite(String user, String project) {
    for (JsonElement e : people) {
      JsonObject row = e.getAsJsonObject();
      if (user.equals(str(row, "user_id")) && project.equals(str(row, "project_id"))) {
        return row.has("write_access") && row.get("write_access").getAsBoolean();
      }
    }
    return false;
  }

  /** Fills the fields the server derives from a claim's ids (or ids from names when only names came). */
  private void derive(JsonObject claim) {
    String project = str(claim, "projectId");
    JsonObject ship = find(ships, "id", project);
    if (ship != null) {
      claim.addProperty("projectName", str(ship, "project_name"));
      claim.addProperty("ship_name", str(ship, "project_name"));
      if (empty(str(claim, "ship_id"))) {
        claim.addProperty("ship_id", str(ship, "ship_id"));
      }
    }
    linkReference(claim, project, "venues", "area_id", "area_name");
    linkReference(claim, project, "disciplines", "discipline_id", "discipline_name");
    setName(claim, "responsible_name", personName(str(claim, "responsible")));
    setName(claim, "area_manager_name", personName(str(claim, "area_manager")));
    setName(claim, "created_by_name", personName(str(claim, "created_by")));
    setName(claim, "modified_by_name", personName(str(claim, "modified_by")));
    for (JsonElement e : suppliers) {
      JsonObject s = e.getAsJsonObject();
      if (project != null && project.equals(str(s, "project_id")) && !empty(str(claim, "contractor"))
          && str(claim, "contractor").equals(str(s, "supplier_id"))) {
        claim.addProperty("contractor_name", str(s, "company"));
      }
    }
  }

  private void linkReference(JsonObject claim, String project, String table, String idKey, String nameKey) {
    for (JsonElement e : references.getAsJsonArray(table)) {
      JsonObject row = e.getAsJsonObject();
      if (project == null || !project.equals(str(row, "project_id"))) {
        continue;
      }
      if (!empty(str(claim, idKey))) {
        if (str(claim, idKey).equals(str(row, "id"))) {
          claim.addProperty(nameKey, str(row, "value"));
        }
      } else if (!empty(str(claim, nameKey)) && str(claim, nameKey).equals(str(row, "value"))) {
        claim.addProperty(idKey, str(row, "id"));
      }
    }
  }

  private static void setName(JsonObject claim, String key, String name) {
    if (name != null) {
      claim.addProperty(key, name);
    }
  }

  private String personName(String userId) {
    if (empty(userId)) {
      return null;
    }
    JsonObject row = find(people, "user_id", userId);
    if (row != null) {
      return str(row, "name");
    }
    JsonObject user = find(users, "id", userId);
    return user == null ? null : (str(user, "first_name") + " " + str(user, "last_name")).trim();
  }

  private JsonArray chartData(Set<String> projects, String project, String column) {
    String key = column == null ? "" : column;
    switch (key) {
      case "areaName": key = "area_name"; break;
      case "disciplineName": key = "discipline_name"; break;
      default: break;
    }
    if (!key.equals("status") && !key.equals("area_name") && !key.equals("discipline_name")) {
      throw new Fail(Response.Status.BAD_REQUEST, "Unknown column: " + column);
    }
    Map<String, Integer> counts = new TreeMap<>();
    for (JsonElement e : claims) {
      JsonObject c = e.getAsJsonObject();
      if (projects.contains(project) && project.equals(str(c, "projectId")) && !"1".equals(str(c, "is_deleted"))) {
        String item = str(c, key);
        counts.merge(item == null ? "" : item, 1, Integer::sum);
      }
    }
    JsonArray out = new JsonArray();
    for (Map.Entry<String, Integer> e : counts.entrySet()) {
      JsonObject row = new JsonObject();
      row.addProperty("item", e.getKey());
      row.addProperty("count", e.getValue());
      out.add(row);
    }
    return out;
  }

  // ---- attachments ----

  private JsonObject upload(String user, Set<String> projects, String parentId, String fileName, byte[] content) {
    if (content == null || empty(fileName)) {
      throw new Fail(Response.Status.BAD_REQUEST, "No file part \"file\" in the upload.");
    }
    JsonObject claim = find(claims, "id", parentId);
    if (claim == null || !projects.contains(str(claim, "projectId"))) {
      throw new Fail(Response.Status.NOT_FOUND, "Claim " + parentId + " not found.");
    }
    String id = nextId(attachments);
    String stored = id + "_" + Paths.get(fileName.replace('\\', '/')).getFileName();
    JsonObject a = new JsonObject();
    a.addProperty("id", id);
    a.addProperty("uploaded_id", id);
    a.addProperty("parent_id", parentId);
    a.addProperty("user_id", user);
    a.addProperty("filename", stored);
    a.addProperty("filename_path", stored);
    attachments.add(a);
    fileContents.put(id, content);
    return a;
  }

  private Response download(String key) {
    JsonObject a = find(attachments, "uploaded_id", key);
    if (a == null) {
      a = find(attachments, "filename", key);
    }
    if (a == null) {
      throw new Fail(Response.Status.NOT_FOUND, "File " + key + " not found.");
    }
    byte[] bytes = fileContents.get(str(a, "id"));
    return newFixedLengthResponse(Response.Status.OK, mimeType(str(a, "filename")),
        new ByteArrayInputStream(bytes), bytes.length);
  }

  private JsonArray deleteAttachments(List<String> ids) {
    JsonArray out = new JsonArray();
    for (String id : ids) {
      JsonObject a = find(attachments, "uploaded_id", id);
      if (a != null) {
        attachments.remove(a);
        fileContents.remove(str(a, "id"));
      }
      out.add(bulkModel(id, id));
    }
    return out;
  }

  private static String mimeType(String name) {
    String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
    switch (ext) {
      case "png": return "image/png";
      case "jpg": case "jpeg": return "image/jpeg";
      case "gif": return "image/gif";
      case "bmp": return "image/bmp";
      case "webp": return "image/webp";
      case "pdf": return "application/pdf";
      case "txt": return "text/plain";
      case "doc": return "application/msword";
      case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
      case "xls": return "application/vnd.ms-excel";
      case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
      default: return "application/octet-stream";
    }
  }

  // ---- small helpers ----

  private Response ok(String message, JsonElement data) {
    return envelope(Response.Status.OK, true, message, data);
  }

  private Response envelope(Response.Status status, boolean success, String message, JsonElement data) {
    JsonObject o = new JsonObject();
    o.addProperty("success", success);
    o.addProperty("message", message);
    o.add("data", data == null ? JsonNull.INSTANCE : data);
    return newFixedLengthResponse(status, "application/json; charset=utf-8", gson.toJson(o));
  }

  private static JsonObject bulkModel(String id, String localId) {
    JsonObject m = new JsonObject();
    m.addProperty("id", id);
    m.addProperty("local_id", localId);
    return m;
  }

  private static JsonArray filter(JsonArray rows, Predicate<JsonObject> keep) {
    JsonArray out = new JsonArray();
    for (JsonElement e : rows) {
      if (keep.test(e.getAsJsonObject())) {
        out.add(e);
      }
    }
    return out;
  }

  private static JsonObject find(JsonArray rows, String key, String value) {
    if (value == null) {
      return null;
    }
    for (JsonElement e : rows) {
      if (value.equals(str(e.getAsJsonObject(), key))) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  private static String nextId(JsonArray rows) {
    long max = 0;
    for (JsonElement e : rows) {
      String id = str(e.getAsJsonObject(), "id");
      if (id != null && id.matches("\\d+")) {
        max = Math.max(max, Long.parseLong(id));
      }
    }
    return String.valueOf(max + 1);
  }

  private static int compareValues(String a, String b) {
    String x = a == null ? "" : a;
    String y = b == null ? "" : b;
    if (x.matches("-?\\d+(\\.\\d+)?") && y.matches("-?\\d+(\\.\\d+)?")) {
      return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
    }
    return x.compareTo(y);
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
  }

  private static boolean empty(String s) {
    return s == null || s.isEmpty();
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
