/*
 * Turns a set of AAR libraries and an app's res/ and manifest into what a Robolectric test run
 * needs, with aapt v1 as the only Android tool. main runs the steps in a fixed order: it unpacks
 * the AARs and copies their jars, rewrites library resources in place, optionally merges
 * manifests, runs one aapt package, writes library R classes from the resulting R.txt, and writes
 * the test config. The options map and fwAttrs are shared static state. main fills opt first, and
 * fwAttrs is read while resource files are rewritten, so frameworkAttrs must run before fixRes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android resource step for a Maven build without Gradle and without the Android SDK.
 * Run as a single-file source program: java tools/AarTool.java --key value ...
 *
 *  1. explodes every *.aar of --aars into --work/NAME/ and copies classes.jar + libs/*.jar
 *     into --classes (so they are on javac's, kotlinc's and surefire's class path);
 *     every *.aar of --test-aars has its classes copied into --test-classes only;
 *  2. rewrites AAR resources that only aapt2 understands into aapt v1 syntax
 *     (<id name=../>, <macro>, <dimen>N%</dimen>, a framework <attr> given a format or repeated in
 *     one declare-styleable, @id/x used before @+id/x, inline <aapt:attr>), and with --max-api N
 *     drops the resource folders for platform versions above N, which the framework table lacks;
 *     a framework attr that the table lacks, listed in a declare-styleable, becomes a library attr
 *     android_X, so that the library's R.styleable.NAME_android_X index is still there;
 *  3. with --merged-manifest: merges the AARs' manifests into the app's (permissions, components,
 *     meta-data; tools:node="remove"; ${applicationId}); Robolectric takes package info from it;
 *  4. runs aapt v1 once: app R.java (+ R.txt) into --gen and a binary resource APK --apk
 *     (resources.arsc, compiled XML, manifest, assets), linked against --framework (an APK
 *     holding resources.arsc; a directory holding resources.arsc + AndroidManifest.xml, such as
 *     the two files unpacked from org.robolectric:android-all, is zipped into one first);
 *  5. writes R.java for every library package from that library's R.txt, with the ids
 *     aapt gave in the app's R.txt;
 *  6. writes --test-config (com/android/tools/test_config.properties) for Robolectric.
 */
public class AarTool {
  /**
   * Option values keyed by name without the leading "--"; filled once by main and read by req and
   * the optional-flag checks.
   */
  static Map<String, String> opt = new LinkedHashMap<>();

  public static void main(String[] args) throws Exception {
    // Arguments are read in pairs, so an odd trailing argument is ignored and a repeated key keeps
    // its last value; "--aars lib" becomes key "aars".
    for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(req("work"));
    Path classes = Paths.get(req("classes"));
    Path gen = Paths.get(req("gen"));
    Path manifest = Paths.get(req("manifest"));
    Path appRes = Paths.get(req("res"));
    String aapt = opt.getOrDefault("aapt", "aapt");

    // work and gen are wiped on each run so stale exploded AARs or R.java files cannot leak in;
    // classes is only created, so earlier copies stay and are overwritten by name.
    deleteTree(work);
    Files.createDirectories(work);
    Files.createDirectories(classes);
    deleteTree(gen);
    Files.createDirectories(gen);

    // 1. explode AARs
    List<Path> libs = new ArrayList<>();
    for (Path aar : list(Paths.get(req("aars")), ".aar")) {
      // Each AAR gets its own folder named after the file, e.g. foo-1.2.aar -> work/foo-1.2/;
      // those folders are later the sources of res/, assets/, R.txt and manifests.
      Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      unzip(aar, dir, null);
      copyClasses(dir, classes);
      libs.add(dir);
    }
    if (opt.containsKey("test-aars")) {
      Path testClasses = Paths.get(req("test-classes"));
      Files.createDirectories(testClasses);
      for (Path aar : list(Paths.get(opt.get("test-aars")), ".aar")) {
        // Test AARs only contribute classes: they are kept apart under work/test/ and never join
        // libs, so their resources and manifests are not linked.
        Path dir = work.resolve("test").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
        unzip(aar, dir, null);
        copyClasses(dir, testClasses);
      }
    }

    // 2. aapt2-only syntax -> aapt v1 syntax
    List<Path> resDirs = new ArrayList<>();
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      // Only non-empty res folders are passed to aapt as -S inputs and to the rewrite pass.
      if (Files.isDirectory(res) && !list(res, "").isEmpty()) resDirs.add(res);
    }
    Path fw = Paths.get(req("framework"));
    // aapt's -I wants an APK, so an unpacked framework directory is packed first.
    if (Files.isDirectory(fw)) fw = zipFramework(fw, work.resolve("android-framework-res.apk"));
    // Must precede the rewrite loop: dedupeStyleableAttrs reads fwAttrs to decide which android:
    // attrs to rename.
    fwAttrs = frameworkAttrs(aapt, fw);
    Map<String, String> macros = new HashMap<>();
    // Macros from every library are gathered before any rewrite, so one AAR may use a macro
    // defined in another; a name defined twice keeps the last file read.
    for (Path res : resDirs) for (Path f : valuesFiles(res)) collectMacros(f, macros);
    int fixed = 0;
    // The default of 1000 keeps every -vN folder.
    int maxApi = Integer.parseInt(opt.getOrDefault("max-api", "1000"));
    // Folders above maxApi are deleted before rewriting, so they are never scanned; the count
    // mixes deleted folders with rewritten files.
    for (Path res : resDirs) fixed += dropNewerThan(res, maxApi) + fixRes(res, macros);

    // 3. manifest: Robolectric reads the components, permissions, etc. from the binary manifest in the
    //    resource APK, so the merged manifest is what aapt compiles
    Path appManifest = manifest;
    // manifest is replaced by the merged file, so aapt compiles it and step 5 reads the app
    // package from it.
    if (opt.containsKey("merged-manifest")) {
      manifest = Paths.get(opt.get("merged-manifest"));
      mergeManifests(appManifest, libs, manifest);
    }

    // 4. aapt v1
    Path apk = Paths.get(req("apk"));
    Files.createDirectories(apk.toAbsolutePath().getParent());
    Path sym = work.resolve("symbols");
    Files.createDirectories(sym);
    // -m with -J writes R.java under package folders in gen; --auto-add-overlay lets later -S
    // folders add resources the app lacks; the app's res/ is the first -S.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", fw.toString(), "-F", apk.toString(),
        "-m", "-J", gen.toString(), "--output-text-symbols", sym.toString(), "-S", appRes.toString()));
    Path appIds = work.resolve("app-ids");
    // The app's own @+id names are declared in an extra resource folder, added only when at least
    // one was found.
    if (declareIds(appRes, appIds)) { cmd.add("-S"); cmd.add(appIds.toString()); }
    // Library res folders follow the sorted AAR file order produced by list.
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // assets go into the resource APK (Robolectric reads them from there): the app's, then the AARs'
    List<Path> assetDirs = new ArrayList<>();
    if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) assetDirs.add(Paths.get(opt.get("assets")));
    for (Path lib : libs) if (Files.isDirectory(lib.resolve("assets"))) assetDirs.add(lib.resolve("assets"));
    for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
    // aapt-extra is split on whitespace, so a single argument cannot contain spaces.
    if (opt.containsKey("aapt-extra")) cmd.addAll(Arrays.asList(opt.get("aapt-extra").trim().split("\\s+")));
    if (Boolean.parseBoolean(opt.getOrDefault("verbose", "false"))) System.out.println(String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read to the end before waitFor, so aapt never stalls on a full pipe; stderr is
    // merged into it.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (exit " + p.exitValue() + "); command: " + String.join(" ", cmd));
    }
    if (!out.isBlank()) System.out.print(out);

    // 5. library R classes
    String appPkg = manifestPackage(manifest);
    // R.txt lines look like "int string app_name 0x7f0b0001"; the key "string app_name" maps to
    // "int 0x7f0b0001", and styleable arrays keep "int[]" and the braced list.
    Map<String, String> ids = new HashMap<>();           // "type name" -> "int|int[] value"
    for (String line : Files.readAllLines(sym.resolve("R.txt"))) {
      String[] s = line.split(" ", 4);
      if (s.length == 4) ids.put(s[1] + " " + s[2], s[0] + " " + s[3]);
    }
    // Sorted maps keep output deterministic; several AARs sharing one package add to one symbol
    // set and one R class.
    Map<String, TreeSet<String>> byPkg = new TreeMap<>();
    for (Path lib : libs) {
      Path rtxt = lib.resolve("R.txt");
      String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
      // The app package is skipped because aapt already wrote its R.java; AARs without a package
      // or R.txt get none.
      if (pkg == null || pkg.equals(appPkg) || !Files.exists(rtxt)) continue;
      TreeSet<String> set = byPkg.computeIfAbsent(pkg, k -> new TreeSet<>());
      for (String line : Files.readAllLines(rtxt)) {
        String[] s = line.split(" ", 4);
        if (s.length == 4) set.add(s[1] + " " + s[2]);
      }
    }
    // Every missing symbol is counted for the summary, but only the first ten are printed.
    int missing = 0;
    for (Map.Entry<String, TreeSet<String>> e : byPkg.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String key : e.getValue()) {
        // Each library symbol takes the id aapt assigned in the app's link, so library code and
        // linked resources agree.
        String v = ids.get(key);
        if (v == null) {
          if (missing++ < 10) System.out.println("AarTool: warning: " + e.getKey() + ".R." + key.replace(' ', '.') + " is in the library's R.txt but not in the linked resources");
          continue;
        }
        String[] tn = key.split(" ");
        String[] tv = v.split(" ", 2);
        types.computeIfAbsent(tn[0], k -> new StringBuilder())
            .append("    public static final ").append(tv[0]).append(' ').append(tn[1]).append(" = ")
            .append(tv[0].equals("int[]") ? tv[1].trim() : tv[1]).append(";\n");
      }
      StringBuilder src = new StringBuilder("/* generated by AarTool from R.txt */\npackage " + e.getKey()
          + ";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, StringBuilder> t : types.entrySet())
        src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
            .append("() {}\n").append(t.getValue()).append("  }\n");
      src.append("}\n");
      // e.g. package com.a.b is written to gen/com/a/b/R.java.
      Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src);
    }

    // 6. Robolectric's build-system properties
    if (opt.containsKey("test-config")) {
      Path tc = Paths.get(opt.get("test-config"));
      Files.createDirectories(tc.toAbsolutePath().getParent());
      // The first asset folder (the app's when given) is named; with none, an empty folder is made
      // so the path exists.
      Path assets = assetDirs.isEmpty() ? work.resolve("no-assets") : assetDirs.get(0);   // informational:
      Files.createDirectories(assets);                                   // Robolectric 4.18 reads the APK's assets
      // Paths are escaped with esc because the file is read in properties format.
      String props = "android_merged_manifest=" + esc(manifest.toAbsolutePath()) + "\n"
          + "android_merged_assets=" + esc(assets.toAbsolutePath()) + "\n"
          + "android_resource_apk=" + esc(apk.toAbsolutePath()) + "\n"
          + "android_custom_package=" + appPkg + "\n";
      Files.writeString(tc, props);
    }
    System.out.printf("AarTool: %d AARs (%d with resources), %d resource files rewritten, %d library R classes%s, %d ms%n",
        libs.size(), resDirs.size(), fixed, byPkg.size(), missing > 0 ? " (" + missing + " R.txt symbols missing)" : "",
        System.currentTimeMillis() - t0);
  }

  /**
   * Required options fail fast with the flag name instead of a null path later.
   */
  static String req(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  /**
   * Backslashes are doubled before colons are escaped, so the backslashes added for colons are not
   * doubled again; C:\x becomes C\:\\x.
   */
  static String esc(Path p) { return p.toString().replace("\\", "\\\\").replace(":", "\\:"); }

  /**
   * A missing directory gives an empty list; an empty suffix matches every entry; sorting fixes
   * the order between runs.
   */
  static List<Path> list(Path dir, String suffix) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(f -> f.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
    }
  }

  /**
   * Reverse path order visits children before their parents, so each directory is empty when
   * deleted.
   */
  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  /**
   * Entries matching a skip prefix are dropped, and any entry whose normalized path leaves dest is
   * skipped; existing files are overwritten.
   */
  static void unzip(Path zip, Path dest, Set<String> skipPrefixes) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String name = e.getName();
        if (skipPrefixes != null && skipPrefixes.stream().anyMatch(name::startsWith)) continue;
        Path out = dest.resolve(name).normalize();
        if (!out.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyClasses(Path aarDir, Path classes) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    jars.addAll(list(aarDir.resolve("libs"), ".jar"));
    for (Path j : jars) unzip(j, classes, Set.of("META-INF/MANIFEST.MF"));
  }

  /**
   * A regex takes the first package attribute inside the manifest tag; null when the file or
   * attribute is absent.
   */
  static String manifestPackage(Path m) throws IOException {
    if (!Files.exists(m)) return null;
    Matcher x = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
        .matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }

  /**
   * Any folder whose name starts with "values" counts, so values-night-v31 is included.
   */
  static List<Path> valuesFiles(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      return s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
  }

  /**
   * Matches a -vN qualifier followed by another qualifier or the end: drawable-v24 gives 24,
   * values-night-v31 gives 31.
   */
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");

  /** Deletes res/TYPE-...-vN folders with N above maxApi; returns how many went. */
  static int dropNewerThan(Path res, int maxApi) throws IOException {
    int n = 0;
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.collect(Collectors.toList())) {
        Matcher m = VERSION_QUALIFIER.matcher(d.getFileName().toString());
        // e.g. with maxApi 30, layout-v31 is deleted and layout-v28 is kept.
        if (m.find() && Integer.parseInt(m.group(1)) > maxApi) { deleteTree(d); n++; }
      }
    }
    return n;
  }

  /**
   * The leading whitespace is part of the match so removing a macro also removes its indentation.
   */
  static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  static void collectMacros(Path f, Map<String, String> macros) throws IOException {
    Matcher m = MACRO.matcher(Files.readString(f));
    while (m.find()) macros.put(m.group(1), m.group(2).trim());
  }

  static String expandMacro(String name, Map<String, String> macros, int depth) {
    String v = macros.get(name);
    if (v == null) throw new IllegalStateException("undefined @macro/" + name);
    Matcher m = Pattern.compile("^@macro/(\\w+)$").matcher(v);
    return m.matches() && depth < 20 ? expandMacro(m.group(1), macros, depth + 1) : v;
  }

  /**
   * Matches <id name="x"/> and the empty <id name="x"></id> form.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * e.g. <dimen name="w">50%</dimen> becomes a fraction item holding 50%; %p values are kept the
   * same way.
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  /**
   * Only self-closing name-only attrs match, with their line break, so dropping a repeat leaves no
   * blank line.
   */
  static final Pattern EMPTY_ATTR = Pattern.compile("[ \\t]*<attr\\s+name=\"([^\"]+)\"\\s*/>[ \\t]*\\r?\\n?");
  static final Pattern MACRO_REF = Pattern.compile("@macro/(\\w+)");

  /** Rewrites one AAR's res/ in place; returns how many files changed. */
  static int fixRes(Path res, Map<String, String> macros) throws Exception {
    int changed = 0;
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    // Writes the library's own values/aartool_ids.xml; the file list was taken before, so the new
    // file is not itself rewritten.
    declareIds(res, res);
    for (Path f : files) {
      String dirName = f.getParent().getFileName().toString();
      String s = Files.readString(f), o = s;
      // These tag rewrites apply only to values folders, where such tags live; macro references
      // are expanded in every file.
      if (dirName.startsWith("values")) {
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        s = MACRO.matcher(s).replaceAll("");
        s = dedupeStyleableAttrs(s);
      }
      if (s.contains("@macro/")) {
        Matcher m = MACRO_REF.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(expandMacro(m.group(1), macros, 0)));
        m.appendTail(b);
        s = b.toString();
      }
      // A file is written and counted only when its text actually changed.
      if (!s.equals(o)) { Files.writeString(f, s); changed++; }
      // Inline aapt:attr blocks occur in drawables, animators and similar, never in values; each
      // such file adds its extracted count.
      if (!dirName.startsWith("values") && s.contains("http://schemas.android.com/aapt")) {
        changed += extractInlineResources(f);
      }
    }
    return changed;
  }

  /**
   * Matches a framework attr with a format in either attribute order; group 1 or 2 holds the name.
   */
  static final Pattern ANDROID_ATTR_FORMAT =
      Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");

  /** aapt v1 wants an id declared before a file refers to it as @id/x (aapt2 does not care):
   *  every @+id/x of res/ (outside values) is declared in out/values/aartool_ids.xml. */
  static boolean declareIds(Path res, Path out) throws IOException {
    TreeSet<String> ids = new TreeSet<>();
    Pattern plusId = Pattern.compile("@\\+id/(\\w+)");
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
        if (f.getParent().getFileName().toString().startsWith("values")) continue;
        Matcher m = plusId.matcher(Files.readString(f));
        while (m.find()) ids.add(m.group(1));
      }
    }
    if (ids.isEmpty()) return false;
    Files.createDirectories(out.resolve("values"));
    Files.writeString(out.resolve("values/aartool_ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
        + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
    return true;
  }

  /**
   * Empty until main sets it; with it empty, every android: attr in a styleable would be renamed.
   */
  static Set<String> fwAttrs = Set.of();

  /** The android:attr names in the framework table (aapt dump resources). */
  static Set<String> frameworkAttrs(String aapt, Path fw) throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", fw.toString()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) throw new IllegalStateException("aapt dump resources failed: " + out);
    Set<String> attrs = new HashSet<>();
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(out);
    while (m.find()) attrs.add(m.group(1));
    return attrs;
  }

  static final Pattern FW_ATTR = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"");

  /**
   * Per declare-styleable, in order: drop formats on android: attrs, rename framework attrs the
   * table lacks to library attrs android_X with a broad format, then keep only the first name-only
   * attr of each name. Renamed attrs carry a format and so are not matched by the last step; seen
   * resets for each styleable.
   */
  static String dedupeStyleableAttrs(String s) {
    Matcher m = STYLEABLE.matcher(s);
    StringBuilder b = new StringBuilder();
    while (m.find()) {
      Set<String> seen = new HashSet<>();
      // a framework attr cannot be (re)defined with a format inside a declare-styleable for aapt v1
      String inner = ANDROID_ATTR_FORMAT.matcher(m.group(2)).replaceAll(r -> Matcher.quoteReplacement(
          "<attr name=\"" + (r.group(1) != null ? r.group(1) : r.group(2)) + "\""));
      // e.g. android:foo missing from fwAttrs becomes <attr name="android_foo" format=...>, which
      // gives R.styleable.NAME_android_foo.
      inner = FW_ATTR.matcher(inner).replaceAll(r -> fwAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group())
          : "<attr name=\"android_" + r.group(1) + "\" format=\"reference|string|integer|float|boolean|color|dimension|fraction\"");
      Matcher a = EMPTY_ATTR.matcher(inner);
      StringBuilder body = new StringBuilder();
      while (a.find()) a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
      a.appendTail(body);
      // The styleable's opening and closing tags are kept as matched; only the body changes.
      m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
    }
    m.appendTail(b);
    return b.toString();
  }

  static final String AAPT_NS = "http://schemas.android.com/aapt";

  /** aapt2's inline <aapt:attr name="android:X"><child/></aapt:attr> -> separate file + attribute reference. */
  static int extractInlineResources(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(f.toFile());
    Element root = doc.getDocumentElement();
    String dirName = f.getParent().getFileName().toString();
    // Qualifiers carry over to the new folder: drawable-v21 gives "-v21", so the extract lands in
    // e.g. animator-v21.
    String qualifiers = dirName.contains("-") ? dirName.substring(dirName.indexOf('-')) : "";
    String base = f.getFileName().toString().replaceFirst("\\.xml$", "");
    NodeList nl = doc.getElementsByTagNameNS(AAPT_NS, "attr");
    List<Element> attrs = new ArrayList<>();
    for (int i = 0; i < nl.getLength(); i++) attrs.add((Element) nl.item(i));
    // Document order lists an outer aapt:attr before its inner ones; reversing extracts inner ones
    // first, so an outer copy already holds references rather than inline blocks.
    Collections.reverse(attrs);                            // innermost first: nested inline resources
    int n = 0, written = 0;
    for (Element a : attrs) {
      Element child = null;
      for (Node c = a.getFirstChild(); c != null; c = c.getNextSibling())
        if (c instanceof Element) { child = (Element) c; break; }
      Element parent = (Element) a.getParentNode();
      String attrName = a.getAttribute("name");                 // e.g. android:drawable
      String local = attrName.contains(":") ? attrName.substring(attrName.indexOf(':') + 1) : attrName;
      // The first element child decides the type; a block without an element child would make this
      // fail.
      String type = typeFor(local, child.getLocalName() != null ? child.getLocalName() : child.getTagName());
      // Names follow base__aapt0, base__aapt1, ... in extraction order, e.g. avd_x__aapt0.
      String newName = base + "__aapt" + (n++);
      Document nd = dbf.newDocumentBuilder().newDocument();
      Element copy = (Element) nd.importNode(child, true);
      nd.appendChild(copy);
      // The copy gets the root's xmlns declarations so prefixes such as android: still resolve in
      // the new file.
      NamedNodeMap ra = root.getAttributes();              // carry the root's namespace declarations
      for (int i = 0; i < ra.getLength(); i++) {
        Attr x = (Attr) ra.item(i);
        if (x.getName().startsWith("xmlns") && !copy.hasAttribute(x.getName()))
          copy.setAttributeNS("http://www.w3.org/2000/xmlns/", x.getName(), x.getValue());
      }
      Path out = f.getParent().getParent().resolve(type + qualifiers).resolve(newName + ".xml");
      Files.createDirectories(out.getParent());
      write(nd, out);
      written++;
      String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : null;
      String nsUri = prefix == null ? null : root.lookupNamespaceURI(prefix);
      // The prefix is resolved through the root, so android:drawable is set in the Android
      // namespace with value @drawable/base__aapt0.
      parent.setAttributeNS(nsUri, attrName, "@" + type + "/" + newName);
      parent.removeChild(a);
    }
    write(doc, f);
    return written + 1;
  }

  /**
   * e.g. a <set> under android:animation is an animator, another <set> an anim; unknown roots
   * default by attribute name, else drawable.
   */
  static String typeFor(String attrLocal, String rootTag) {
    switch (rootTag) {
      case "objectAnimator": case "animator": case "propertyValuesHolder": return "animator";
      case "set": return attrLocal.equals("animation") ? "animator" : "anim";
      case "pathInterpolator": case "linearInterpolator": case "accelerateInterpolator": case "decelerateInterpolator":
      case "accelerateDecelerateInterpolator": case "overshootInterpolator": case "anticipateInterpolator":
      case "bounceInterpolator": case "cycleInterpolator": return "interpolator";
      default: return attrLocal.equals("animation") ? "animator" : attrLocal.equals("interpolator") ? "interpolator" : "drawable";
    }
  }

  /**
   * Writes the DOM as UTF-8 without indentation, replacing any existing file.
   */
  static void write(Document d, Path out) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream os = Files.newOutputStream(out)) { t.transform(new DOMSource(d), new StreamResult(os)); }
  }

  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";
  /**
   * Top-level manifest tags copied from libraries; every other top-level tag stays the app's own.
   */
  static final Set<String> TOP_MERGED = Set.of("uses-permission", "uses-permission-sdk-23", "permission", "uses-feature", "queries");

  /**
   * A small manifest merger (enough for Robolectric): library <uses-permission>s and
   * <application> components are added to the app's manifest, components already named by the
   * app are merged child by child (meta-data), tools:node="remove" in the app drops an entry,
   * ${applicationId} becomes the app package, relative class names get the library package.
   */
  static void mergeManifests(Path appManifest, List<Path> libs, Path out) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document app = dbf.newDocumentBuilder().parse(appManifest.toFile());
    Element root = app.getDocumentElement();
    String appPkg = root.getAttribute("package");
    Element application = firstChild(root, "application");
    // Library components need an application element to land in, so one is created when the app
    // has none.
    if (application == null) { application = app.createElement("application"); root.appendChild(application); }
    Set<String> removed = new HashSet<>();
    for (Element e : descendants(root))
      if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) removed.add(e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name"));
    for (Path lib : libs) {
      Path m = lib.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      Element libRoot = dbf.newDocumentBuilder().parse(m.toFile()).getDocumentElement();
      String libPkg = libRoot.getAttribute("package");
      for (Element e : children(libRoot)) {
        if (!TOP_MERGED.contains(e.getTagName())) continue;
        String key = e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name");
        // queries has no android:name, so it is always copied; other entries are skipped when
        // removed or already present. Copies go before application.
        if (e.getTagName().equals("queries") || (!removed.contains(key) && find(root, e) == null))
          root.insertBefore(app.importNode(e, true), application);
      }
      Element libApp = firstChild(libRoot, "application");
      if (libApp == null) continue;
      for (Element c : children(libApp)) mergeInto(app, application, c, libPkg, removed);
    }
    // The descendant list is taken before the loop, so removing an element does not disturb
    // iteration.
    for (Element e : descendants(root)) {
      if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) { e.getParentNode().removeChild(e); continue; }
      NamedNodeMap as = e.getAttributes();
      // Walking attributes backwards keeps indexes valid while tools: attributes are removed.
      for (int i = as.getLength() - 1; i >= 0; i--) {
        Attr a = (Attr) as.item(i);
        if (TOOLS_NS.equals(a.getNamespaceURI())) e.removeAttributeNode(a);
        else if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appPkg));
      }
    }
    Files.createDirectories(out.toAbsolutePath().getParent());
    write(app, out);
  }

  /**
   * Adds a library application child to parent unless removed; a component the app already names
   * only gets its meta-data children merged, and other child tags are ignored.
   */
  static void mergeInto(Document app, Element parent, Element libChild, String libPkg, Set<String> removed) {
    String name = libChild.getAttributeNS(ANDROID_NS, "name");
    boolean component = Set.of("activity", "activity-alias", "service", "receiver", "provider").contains(libChild.getTagName());
    // Relative component names get the library package: ".Foo" or "Foo" in com.lib both become
    // com.lib.Foo.
    if (component && name.startsWith(".")) libChild.setAttributeNS(ANDROID_NS, "android:name", libPkg + name);
    else if (component && !name.contains(".")) libChild.setAttributeNS(ANDROID_NS, "android:name", libPkg + "." + name);
    name = libChild.getAttributeNS(ANDROID_NS, "name");
    if (removed.contains(libChild.getTagName() + " " + name)) return;
    // An element without android:name is never matched and is always appended.
    Element existing = name.isEmpty() ? null : find(parent, libChild);
    if (existing == null) { parent.appendChild(app.importNode(libChild, true)); return; }
    for (Element c : children(libChild))
      if (c.getTagName().equals("meta-data")) mergeInto(app, existing, c, libPkg, removed);
  }

  /**
   * Compares only direct children by tag and android:name; an absent name reads as "", so two
   * nameless tags match.
   */
  static Element find(Element parent, Element like) {
    for (Element e : children(parent))
      if (e.getTagName().equals(like.getTagName())
          && e.getAttributeNS(ANDROID_NS, "name").equals(like.getAttributeNS(ANDROID_NS, "name"))) return e;
    return null;
  }

  static Element firstChild(Element p, String tag) {
    for (Element e : children(p)) if (e.getTagName().equals(tag)) return e;
    return null;
  }

  static List<Element> children(Element p) {
    List<Element> l = new ArrayList<>();
    for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }

  /**
   * Collects every descendant in document order, not including p itself.
   */
  static List<Element> descendants(Element p) {
    List<Element> l = new ArrayList<>();
    NodeList nl = p.getElementsByTagName("*");
    for (int i = 0; i < nl.getLength(); i++) l.add((Element) nl.item(i));
    return l;
  }

  /**
   * STORED entries need size and CRC set before putNextEntry; both files must exist in dir or the
   * read throws.
   */
  static Path zipFramework(Path dir, Path apk) throws IOException {
    try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(apk))) {
      for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
        byte[] b = Files.readAllBytes(dir.resolve(n));
        ZipEntry e = new ZipEntry(n);
        e.setMethod(ZipEntry.STORED);
        e.setSize(b.length);
        CRC32 c = new CRC32(); c.update(b); e.setCrc(c.getValue());
        z.putNextEntry(e); z.write(b); z.closeEntry();
      }
    }
    return apk;
  }
}
