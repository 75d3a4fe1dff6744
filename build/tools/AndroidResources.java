// Android build steps for a Maven build without the Android SDK or Gradle (JDK 17, source-file mode):
//   java tools/AndroidResources.java --key=value ...        (run by exec-maven-plugin, see the poms)
//
// --mode=classes   (android-libs, android-test-libs): unzip classes.jar and libs/*.jar of every AAR found
//                  under --aars-main into --classes (that module's target/classes, i.e. its jar).
// --mode=sources  (app): copies --src to --dst, leaving out the files named in --exclude-list (one path or
//                  glob relative to --src a line; '#' starts a comment): the first-commit sources not yet in the build.
// --mode=resources (app):
//  1. finds the AARs that maven-dependency-plugin:copy-dependencies copied (repository layout, with .pom)
//     under --aars-main / --aars-test;
//  2. copies each AAR's res/ (and the app's res/) into <out>/res/NNN-name (app first, then libraries,
//     dependents before their dependencies: the first -S wins in aapt v1), on the way
//     - dropping -vNN folders with NN > --max-res-api (29 = Debian's framework-res.apk),
//     - stripping attributes/items that name android: resources unknown to that framework (android:lStar),
//     - rewriting aapt2-only syntax that aapt v1 rejects (<macro>, <id>, <dimen>30%</dimen>,
//       <attr name="android:x" format=..> inside declare-styleable, forward "@id/" references,
//       the "navigation" resource type -> xml);
//  3. merges the app manifest with the AAR manifests (small merger: ${applicationId}, relative class names,
//     same-name elements merged, tools:node="remove" honoured, tools:* stripped);
//  4. runs aapt package -> <out>/resources.ap_ (+ R.txt);
//  5. writes R.java for the app package and each --extra-app-packages package (all symbols), and for every
//     AAR package (only the symbols in that AAR's R.txt, with the final ids); styleable arrays get back the
//     android attrs removed in step 2 (ids read from the AAR's R.txt), so library code indexes them right;
//  6. writes Robolectric's com/android/tools/test_config.properties (--test-config).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
  static final Map<String, String> opt = new LinkedHashMap<>();
  static boolean verbose;

  static String opt(String k, String def) {
    return opt.getOrDefault(k, def);
  }

  static void log(String s) {
    System.out.println("[android-res] " + s);
  }

  static final class Aar {
    String group, artifact, version;
    Path file, pom, dir;
    boolean test;
    String pkg;
    final List<String> deps = new ArrayList<>(); // group:artifact
    String ga() { return group + ":" + artifact; }
    String key() { return group + "_" + artifact; }
  }

  public static void main(String[] args) throws Exception {
    long t0 = System.nanoTime();
    for (String a : args) {
      if (!a.startsWith("--")) throw new IllegalArgumentException("bad arg " + a);
      int eq = a.indexOf('=');
      opt.put(eq < 0 ? a.substring(2) : a.substring(2, eq), eq < 0 ? "true" : a.substring(eq + 1));
    }
    verbose = Boolean.parseBoolean(opt("verbose", "false"));
    Path out = Paths.get(opt("out", "target/android"));
    Path gen = Paths.get(opt("gen", "target/generated-sources/android-r"));
    String mode = opt("mode", "resources"); // "classes": only unpack AAR classes; "resources": the rest
    Path classes = opt.containsKey("classes") ? Paths.get(opt.get("classes")) : null;
    Path testClasses = opt.containsKey("test-classes") ? Paths.get(opt.get("test-classes")) : null;
    int maxApi = Integer.parseInt(opt("max-res-api", "29"));
    String framework = opt("framework", "/usr/share/android-framework-res/framework-res.apk");
    String aapt = opt("aapt", "aapt");
    Path manifest = Paths.get(opt("manifest", "src/main/AndroidManifest.xml"));
    List<Path> appRes = paths(opt("res", "src/main/res"));
    List<Path> appAssets = paths(opt("assets", "src/main/assets"));
    List<String> extraAppPkgs = list(opt("extra-app-packages", ""));

    if (mode.equals("sources")) {
      copySources(Paths.get(opt.get("src")), Paths.get(opt.get("dst")), Paths.get(opt.get("exclude-list")));
      return;
    }
    // 1. AARs
    Map<String, Aar> aars = new LinkedHashMap<>();
    collectAars(Paths.get(opt("aars-main", "target/aar/main")), false, aars);
    collectAars(Paths.get(opt("aars-test", "target/aar/test")), true, aars);
    deleteTree(out.resolve("aar"));
    Files.createDirectories(out);

    // 2. classes + unpack res/manifest/R.txt/assets. Files unpacked by the previous run are deleted first, so a
    //    version change leaves no stale class behind in target/classes.
    Path extractedList = out.resolve("unpacked-files.txt");
    if (Files.exists(extractedList)) {
      for (String f : Files.readAllLines(extractedList)) Files.deleteIfExists(Paths.get(f));
    }
    int classCount = 0;
    Map<String, String> written = new HashMap<>();
    List<String> unpacked = new ArrayList<>();
    for (Aar aar : aars.values()) {
      aar.dir = out.resolve("aar").resolve(aar.key());
      classCount += unpackAar(aar, aar.test ? testClasses : classes, !mode.equals("classes"), written, unpacked);
      aar.pkg = readPackage(aar.dir.resolve("AndroidManifest.xml"));
      aar.deps.addAll(pomDeps(aar.pom));
    }
    Files.write(extractedList, unpacked);
    log(aars.size() + " AARs (" + aars.values().stream().filter(a -> a.test).count()
        + " test-only), " + classCount + " class files unpacked");
    if (mode.equals("classes")) {
      log("done in " + ms(t0) + " ms");
      return;
    }
    deleteTree(out.resolve("res"));
    deleteTree(out.resolve("assets"));
    deleteTree(gen);

    // 3. resources: app first, then libraries, dependents before their dependencies (first one wins in aapt)
    List<Aar> ordered = topoOrder(aars);
    Set<String> fw = frameworkPublic(framework, out.resolve("framework-public.txt"));
    Filter filter = new Filter(fw, maxApi);
    List<Path> resSources = new ArrayList<>(appRes);
    for (Aar aar : ordered) resSources.add(aar.dir.resolve("res"));
    filter.collectMacros(resSources);
    List<Path> resDirs = new ArrayList<>();
    int n = 0;
    for (Path r : appRes) {
      if (Files.isDirectory(r)) {
        Path dst = out.resolve("res").resolve(String.format("%03d-app", n++));
        filter.copyRes(r, dst, "app");
        resDirs.add(dst);
      }
    }
    for (Aar aar : ordered) {
      Path r = aar.dir.resolve("res");
      if (Files.isDirectory(r) && hasFiles(r)) {
        Path dst = out.resolve("res").resolve(String.format("%03d-%s", n++, aar.artifact));
        filter.copyRes(r, dst, aar.ga());
        resDirs.add(dst);
      }
    }
    log("res dirs: " + resDirs.size() + "; filtered: " + filter.droppedDirs + " -vNN dirs (NN>" + maxApi + ") dropped, "
        + filter.rewrittenFiles + " files rewritten, " + filter.removed + " unknown android: attrs/items removed; "
        + "aapt2-only syntax rewritten: " + filter.fixes);
    // assets
    Path assetsOut = out.resolve("assets");
    Files.createDirectories(assetsOut);
    for (Path a : appAssets) if (Files.isDirectory(a)) copyTree(a, assetsOut, false);
    for (Aar aar : ordered) {
      Path a = aar.dir.resolve("assets");
      if (Files.isDirectory(a)) copyTree(a, assetsOut, false);
    }

    // 4. manifest
    String appPkg = readPackage(manifest);
    Path mergedManifest = out.resolve("AndroidManifest.xml");
    mergeManifests(manifest, appPkg, ordered, mergedManifest);

    // 5. aapt
    Path apk = out.resolve("resources.ap_");
    Path aaptGen = out.resolve("aapt-gen");
    deleteTree(aaptGen);
    Files.createDirectories(aaptGen);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", mergedManifest.toString(), "-I", framework, "-A", assetsOut.toString(),
        "-J", aaptGen.toString(), "--output-text-symbols", out.toString(), "-F", apk.toString()));
    for (Path r : resDirs) {
      cmd.add("-S");
      cmd.add(r.toString());
    }
    long ta = System.nanoTime();
    run(cmd, out.resolve("aapt.log"));
    log("aapt package: " + ms(ta) + " ms -> " + apk);

    // 6. R classes
    RTxt finalR = RTxt.read(out.resolve("R.txt"));
    List<RTxt> libRs = new ArrayList<>();
    Map<String, RTxt> libRByPkg = new LinkedHashMap<>();
    for (Aar aar : ordered) {
      Path rt = aar.dir.resolve("R.txt");
      if (aar.pkg == null || !Files.exists(rt)) continue;
      RTxt lib = RTxt.read(rt);
      libRs.add(lib);
      libRByPkg.merge(aar.pkg, lib, RTxt::union);
    }
    int restored = finalR.restoreAndroidAttrs(libRs);
    finalR.aliasNavigation(filter.navNames);
    Set<String> appPkgs = new LinkedHashSet<>();
    appPkgs.add(appPkg);
    appPkgs.addAll(extraAppPkgs);
    for (String p : appPkgs) finalR.writeJava(gen, p, null);
    int missing = 0;
    for (Map.Entry<String, RTxt> e : libRByPkg.entrySet()) {
      if (appPkgs.contains(e.getKey())) continue;
      missing += finalR.writeJava(gen, e.getKey(), e.getValue());
    }
    log("R.java: " + appPkgs.size() + " app packages + " + libRByPkg.size() + " library packages; "
        + restored + " android attrs put back into styleables; " + missing
        + " library symbols absent from the final table (given id 0): " + finalR.missingByType);

    // 7. Robolectric config
    String tc = opt("test-config", "target/test-classes/com/android/tools/test_config.properties");
    Path tcp = Paths.get(tc);
    Files.createDirectories(tcp.getParent());
    Properties p = new Properties();
    // Robolectric 4.18.1's DefaultManifestFactory reads exactly these three keys (assets come from the apk)
    p.setProperty("android_merged_manifest", mergedManifest.toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_custom_package", appPkg);
    try (Writer w = Files.newBufferedWriter(tcp)) {
      p.store(w, "written by tools/AndroidResources.java");
    }
    log("done in " + ms(t0) + " ms");
  }

  // ---------------------------------------------------------------- AAR discovery / unpacking

  static void collectAars(Path root, boolean test, Map<String, Aar> into) throws IOException {
    if (!Files.isDirectory(root)) return;
    List<Path> files;
    try (Stream<Path> s = Files.walk(root)) {
      files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path f : files) {
      // repository layout: group/path/artifact/version/artifact-version.aar
      Path rel = root.relativize(f);
      int c = rel.getNameCount();
      if (c < 4) throw new IllegalStateException("not repository layout: " + f);
      Aar a = new Aar();
      a.version = rel.getName(c - 2).toString();
      a.artifact = rel.getName(c - 3).toString();
      a.group = rel.subpath(0, c - 3).toString().replace(File.separatorChar, '.');
      a.file = f;
      String base = f.getFileName().toString();
      a.pom = f.resolveSibling(base.substring(0, base.length() - 4) + ".pom");
      a.test = test;
      into.putIfAbsent(a.ga(), a);
    }
  }

  static int unpackAar(Aar aar, Path classesDir, boolean resources, Map<String, String> written, List<String> unpacked)
      throws IOException {
    int count = 0;
    Files.createDirectories(aar.dir);
    try (ZipFile z = new ZipFile(aar.file.toFile())) {
      for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        String name = e.getName();
        if (e.isDirectory()) continue;
        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
          if (classesDir == null) continue;
          try (InputStream in = z.getInputStream(e)) {
            count += unjar(in, classesDir, aar.ga(), written, unpacked);
          }
        } else if (resources && (name.startsWith("res/") || name.startsWith("assets/")
            || name.equals("AndroidManifest.xml") || name.equals("R.txt"))) {
          Path dst = safe(aar.dir, name);
          Files.createDirectories(dst.getParent());
          try (InputStream in = z.getInputStream(e)) {
            Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    return count;
  }

  static int unjar(InputStream jar, Path dir, String from, Map<String, String> written, List<String> unpacked)
      throws IOException {
    int count = 0;
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String name = e.getName();
      if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.startsWith("META-INF/versions/")) continue;
      String prev = written.put(name, from);
      if (prev != null && !prev.equals(from) && !name.endsWith("module-info.class")) {
        log("WARNING: " + name + " is in both " + prev + " and " + from + " (last one kept)");
      }
      Path dst = safe(dir, name);
      Files.createDirectories(dst.getParent());
      Files.copy(zin, dst, StandardCopyOption.REPLACE_EXISTING);
      unpacked.add(dst.toAbsolutePath().toString());
      if (name.endsWith(".class")) count++;
    }
    return count;
  }

  static Path safe(Path dir, String name) {
    Path p = dir.resolve(name).normalize();
    if (!p.startsWith(dir.normalize())) throw new IllegalStateException("zip entry escapes: " + name);
    return p;
  }

  static List<String> pomDeps(Path pom) throws IOException {
    List<String> r = new ArrayList<>();
    if (pom == null || !Files.exists(pom)) return r;
    String t = Files.readString(pom);
    t = t.replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");
    Matcher m = Pattern.compile("(?s)<dependency>(.*?)</dependency>").matcher(t);
    while (m.find()) {
      String d = m.group(1);
      String g = tag(d, "groupId"), a = tag(d, "artifactId");
      if (g != null && a != null) r.add(g + ":" + a);
    }
    return r;
  }

  static String tag(String s, String t) {
    Matcher m = Pattern.compile("<" + t + ">\\s*(.*?)\\s*</" + t + ">").matcher(s);
    return m.find() ? m.group(1) : null;
  }

  /** Dependents before dependencies; stable (alphabetical) otherwise. KMP "-android" variants count as their root. */
  static List<Aar> topoOrder(Map<String, Aar> aars) {
    Map<String, Aar> byGa = new TreeMap<>(aars);
    Map<String, Set<String>> deps = new HashMap<>();
    for (Aar a : byGa.values()) {
      Set<String> ds = new TreeSet<>();
      for (String d : a.deps) {
        if (byGa.containsKey(d)) ds.add(d);
        if (byGa.containsKey(d + "-android")) ds.add(d + "-android");
      }
      ds.remove(a.ga());
      deps.put(a.ga(), ds);
    }
    // depth = longest path to a leaf; deeper (more dependents-side) first
    Map<String, Integer> height = new HashMap<>();
    List<Aar> r = new ArrayList<>(byGa.values());
    for (Aar a : r) height(a.ga(), deps, height, new HashSet<>());
    r.sort(Comparator.comparing((Aar a) -> -height.get(a.ga())).thenComparing(Aar::ga));
    // height ordering puts every library before all of its dependencies
    return r;
  }

  static int height(String ga, Map<String, Set<String>> deps, Map<String, Integer> memo, Set<String> stack) {
    Integer h = memo.get(ga);
    if (h != null) return h;
    if (!stack.add(ga)) return 0; // cycle guard
    int best = 0;
    for (String d : deps.getOrDefault(ga, Set.of())) best = Math.max(best, 1 + height(d, deps, memo, stack));
    stack.remove(ga);
    memo.put(ga, best);
    return best;
  }

  // ---------------------------------------------------------------- framework symbols + filtering

  static Set<String> frameworkPublic(String apk, Path cache) throws Exception {
    Path apkPath = Paths.get(apk);
    if (!Files.exists(apkPath)) throw new IllegalStateException(apk + " missing: apt-get install android-framework-res");
    if (Files.exists(cache) && Files.getLastModifiedTime(cache).compareTo(Files.getLastModifiedTime(apkPath)) > 0) {
      return new HashSet<>(Files.readAllLines(cache));
    }
    Process p = new ProcessBuilder(opt("aapt", "aapt"), "dump", "resources", apk).redirectErrorStream(true).start();
    Set<String> s = new TreeSet<>();
    Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+/[^:]+): flags=0x([0-9a-f]+)");
    try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = br.readLine()) != null; ) {
        Matcher m = pat.matcher(line);
        if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) s.add(m.group(1));
      }
    }
    if (p.waitFor() != 0 || s.isEmpty()) throw new IllegalStateException("aapt dump resources failed");
    Files.write(cache, s);
    return s;
  }

  static final class Filter {
    final Set<String> fw;
    final int maxApi;
    int droppedDirs, rewrittenFiles, removed;
    final Set<String> removedNames = new TreeSet<>();
    final Set<String> navNames = new TreeSet<>();
    final Map<String, Integer> fixes = new TreeMap<>(); // aapt2-only syntax rewritten for aapt v1

    void fix(String what) {
      fixes.merge(what, 1, Integer::sum);
    }
    static final Pattern VQ = Pattern.compile("-v(\\d+)(?=$|-)");
    static final Pattern REF = Pattern.compile("([@?])\\+?android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");
    static final Pattern ATTR_NAME = Pattern.compile("\\bandroid:([A-Za-z0-9_]+)\\s*=");
    static final Pattern ITEM_NAME = Pattern.compile("name\\s*=\\s*\"android:([A-Za-z0-9_]+)\"");

    Filter(Set<String> fw, int maxApi) {
      this.fw = fw;
      this.maxApi = maxApi;
    }

    boolean knownAttr(String n) {
      return fw.contains("attr/" + n);
    }

    boolean knownRef(String v) {
      Matcher m = REF.matcher(v);
      while (m.find()) {
        String type = m.group(2) != null ? m.group(2) : (m.group(1).equals("?") ? "attr" : null);
        if (type == null) continue;
        if (!fw.contains(type + "/" + m.group(3))) return false;
      }
      return true;
    }

    void copyRes(Path src, Path dst, String from) throws Exception {
      List<Path> files;
      try (Stream<Path> s = Files.list(src)) {
        files = s.sorted().collect(Collectors.toList());
      }
      for (Path d : files) {
        if (!Files.isDirectory(d)) continue;
        String dn = d.getFileName().toString();
        Matcher m = VQ.matcher(dn);
        if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
          droppedDirs++;
          if (verbose) log("drop " + from + " res/" + dn);
          continue;
        }
        // aapt v1 does not know the "navigation" resource type: nav graphs go to xml/, @navigation/ refs are
        // rewritten to @xml/, and R.navigation is generated as an alias of the R.xml ids.
        boolean nav = dn.equals("navigation") || dn.startsWith("navigation-");
        if (nav) {
          fix("navigation/ -> xml/ (dirs)");
          dn = "xml" + dn.substring("navigation".length());
          try (Stream<Path> s = Files.list(d)) {
            s.forEach(f -> navNames.add(stripExt(f.getFileName().toString())));
          }
        }
        Path out = dst.resolve(dn);
        Files.createDirectories(out);
        try (Stream<Path> s = Files.list(d)) {
          for (Path f : s.sorted().collect(Collectors.toList())) {
            Path o = out.resolve(f.getFileName().toString());
            if (f.toString().endsWith(".xml")) filterXml(f, o, dn.startsWith("values"), from);
            else Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }

    // aapt v1 knows neither <macro> (aapt2, 2021) nor the <id name=".."/> short form: macros are collected
    // from every values file, removed, and their @macro/name uses replaced by the macro's text.
    final Map<String, String> macros = new HashMap<>();
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    void collectMacros(List<Path> resRoots) throws Exception {
      for (Path root : resRoots) {
        if (!Files.isDirectory(root)) continue;
        try (Stream<Path> s = Files.walk(root)) {
          for (Path f : s.filter(x -> x.toString().endsWith(".xml")
              && x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
            if (!Files.readString(f).contains("<macro")) continue;
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
            NodeList nl = d.getElementsByTagName("macro");
            for (int i = 0; i < nl.getLength(); i++) {
              Element m = (Element) nl.item(i);
              macros.putIfAbsent(m.getAttribute("name"), m.getTextContent().trim());
            }
          }
        }
      }
    }

    String expandMacros(String text) {
      for (int depth = 0; depth < 10 && text.contains("@macro/"); depth++) {
        Matcher m = MACRO_REF.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
          String v = macros.get(m.group(1));
          if (v == null) throw new IllegalStateException("unknown macro " + m.group());
          m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        text = sb.toString();
      }
      return text;
    }

    static final Pattern AAPT2_ONLY = Pattern.compile("<macro\\b|<id\\s|<dimen[^>]*>[^<]*%p?\\s*</dimen>|<attr[^>]*name=\"android:[^\"]*\"[^>]*format=|<attr[^>]*format=[^>]*name=\"android:");

    boolean needsRewrite(String text) {
      if (AAPT2_ONLY.matcher(text).find()) return true;
      Matcher m = ATTR_NAME.matcher(text);
      while (m.find()) if (!knownAttr(m.group(1))) return true;
      m = ITEM_NAME.matcher(text);
      while (m.find()) if (!knownAttr(m.group(1))) return true;
      return !knownRef(text);
    }

    void filterXml(Path f, Path o, boolean values, String from) throws Exception {
      String text = Files.readString(f, StandardCharsets.UTF_8);
      // aapt v1 resolves "@id/x" only when x is already defined; aapt2 allows forward references
      // (material's layouts and nav graphs use them), so outside values/ every "@id/" becomes "@+id/".
      if (text.contains("@navigation/") || text.contains("@macro/") || (!values && text.contains("\"@id/"))) {
        if (text.contains("@macro/")) fix("@macro/ uses expanded (files)");
        if (!values && text.contains("\"@id/")) fix("\"@id/ -> \"@+id/ (files)");
        text = expandMacros(text.replace("@navigation/", "@xml/"));
        if (!values) text = text.replace("\"@id/", "\"@+id/");
        Files.writeString(f = o, text, StandardCharsets.UTF_8);
      }
      if (!needsRewrite(text)) {
        if (!f.equals(o)) Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
        return;
      }
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(false);
      Document doc = dbf.newDocumentBuilder().parse(f.toFile());
      int before = removed;
      walk(doc.getDocumentElement(), values, from + " " + f.getParent().getFileName() + "/" + f.getFileName());
      Transformer tr = TransformerFactory.newInstance().newTransformer();
      tr.setOutputProperty(OutputKeys.ENCODING, "utf-8");
      tr.transform(new DOMSource(doc), new StreamResult(o.toFile()));
      if (removed != before) rewrittenFiles++;
    }

    void walk(Element e, boolean values, String where) {
      NamedNodeMap attrs = e.getAttributes();
      List<String> drop = new ArrayList<>();
      for (int i = 0; i < attrs.getLength(); i++) {
        Attr a = (Attr) attrs.item(i);
        String an = a.getName();
        if (an.startsWith("android:") && !knownAttr(an.substring(8))) drop.add(an);
        else if (!an.equals("name") && !an.equals("parent") && !knownRef(a.getValue())) drop.add(an);
      }
      for (String an : drop) {
        e.removeAttribute(an);
        note(where, "@" + an);
      }
      List<Element> kids = new ArrayList<>();
      for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) kids.add((Element) c);
      for (Element k : kids) {
        String name = k.getAttribute("name");
        if (values && k.getTagName().equals("macro")) {
          fix("<macro> removed");
          e.removeChild(k);
          continue;
        }
        if (values && k.getTagName().equals("id")) {
          Element item = k.getOwnerDocument().createElement("item");
          item.setAttribute("type", "id");
          item.setAttribute("name", name);
          e.replaceChild(item, k);
          fix("<id> -> <item type=id>");
          continue;
        }
        if (values && k.getTagName().equals("dimen") && k.getTextContent().trim().matches(".*%p?")) {
          // aapt v1: "Fraction types not allowed" in <dimen>; <item type="dimen"> takes a fraction
          Element item = k.getOwnerDocument().createElement("item");
          item.setAttribute("type", "dimen");
          item.setAttribute("name", name);
          item.setTextContent(k.getTextContent().trim());
          e.replaceChild(item, k);
          fix("<dimen>NN%</dimen> -> <item type=dimen>");
          continue;
        }
        if (values && k.getTagName().equals("attr") && name.startsWith("android:")) {
          if (k.hasAttribute("format")) fix("format= dropped from <attr name=android:..>");
          k.removeAttribute("format"); // a framework attr cannot be redefined (aapt v1: "already been defined")
          boolean dup = false;
          for (Node c = k.getPreviousSibling(); c != null; c = c.getPreviousSibling())
            if (c instanceof Element && ((Element) c).getTagName().equals("attr") && name.equals(((Element) c).getAttribute("name"))) dup = true;
          if (dup) {
            e.removeChild(k);
            continue;
          }
        }
        boolean kill = false;
        if (name.startsWith("android:") && !knownAttr(name.substring(8))) kill = true;
        if (values && !kill && !hasElementChild(k) && !knownRef(k.getTextContent().trim())) kill = true;
        if (kill) {
          e.removeChild(k);
          note(where, "<" + k.getTagName() + " " + (name.isEmpty() ? k.getTextContent().trim() : name) + ">");
        } else {
          walk(k, values, where);
        }
      }
    }

    static boolean hasElementChild(Element e) {
      for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) return true;
      return false;
    }

    void note(String where, String what) {
      removed++;
      removedNames.add(what);
      if (verbose) log("strip " + where + ": " + what);
    }
  }

  // ---------------------------------------------------------------- manifest merge

  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  static String readPackage(Path manifest) throws Exception {
    if (!Files.exists(manifest)) return null;
    Document d = parse(manifest);
    String p = d.getDocumentElement().getAttribute("package");
    return p.isEmpty() ? null : p;
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(false);
    return dbf.newDocumentBuilder().parse(f.toFile());
  }

  static final Set<String> MANIFEST_LEVEL = Set.of("uses-permission", "uses-permission-sdk-23", "permission",
      "uses-feature", "queries");
  static final Set<String> APP_LEVEL = Set.of("activity", "activity-alias", "service", "receiver", "provider",
      "meta-data", "uses-library", "property", "profileable");

  static String key(Element e) {
    String n = e.getAttribute("android:name");
    return e.getTagName() + "|" + n;
  }

  static void mergeManifests(Path appManifest, String appPkg, List<Aar> libs, Path out) throws Exception {
    Document app = parse(appManifest);
    Element root = app.getDocumentElement();
    Element application = firstChild(root, "application");
    if (application == null) {
      application = app.createElement("application");
      root.appendChild(application);
    }
    Set<String> removed = new HashSet<>();
    collectRemoved(root, removed);
    for (Aar lib : libs) {
      Path mf = lib.dir.resolve("AndroidManifest.xml");
      if (!Files.exists(mf)) continue;
      String text = Files.readString(mf).replace("${applicationId}", appPkg);
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      Document d = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
      Element lr = d.getDocumentElement();
      for (Element c : children(lr)) {
        if (MANIFEST_LEVEL.contains(c.getTagName())) mergeInto(root, c, lib.pkg, app, removed);
        if (c.getTagName().equals("application")) {
          for (Element ac : children(c)) if (APP_LEVEL.contains(ac.getTagName())) mergeInto(application, ac, lib.pkg, app, removed);
        }
      }
    }
    // drop tools:node="remove" markers and every tools:* attribute / xmlns:tools
    stripTools(root);
    stripBlankText(root);
    if (!root.hasAttribute("xmlns:android")) root.setAttribute("xmlns:android", ANDROID_NS);
    Transformer tr = TransformerFactory.newInstance().newTransformer();
    tr.setOutputProperty(OutputKeys.INDENT, "yes");
    tr.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    tr.transform(new DOMSource(app), new StreamResult(out.toFile()));
  }

  static void collectRemoved(Element e, Set<String> removed) {
    for (Element c : children(e)) {
      if ("remove".equals(c.getAttribute("tools:node"))) removed.add(key(c));
      collectRemoved(c, removed);
    }
  }

  static void mergeInto(Element parent, Element libEl, String libPkg, Document app, Set<String> removed) {
    Element copy = (Element) app.importNode(libEl, true);
    qualifyNames(copy, libPkg);
    String k = key(copy);
    if (removed.contains(k)) return;
    Element existing = null;
    for (Element c : children(parent)) if (key(c).equals(k)) existing = c;
    if (existing == null || copy.getAttribute("android:name").isEmpty() && !copy.getTagName().equals("queries")) {
      if (existing == null) parent.appendChild(copy);
      return;
    }
    // merge: attributes the higher-priority element lacks, then children by key
    NamedNodeMap as = copy.getAttributes();
    for (int i = 0; i < as.getLength(); i++) {
      Attr a = (Attr) as.item(i);
      if (!existing.hasAttribute(a.getName())) existing.setAttribute(a.getName(), a.getValue());
    }
    for (Element c : children(copy)) {
      boolean dup = false;
      for (Element ec : children(existing)) if (key(ec).equals(key(c)) && sameAttrs(ec, c)) dup = true;
      if (!dup) existing.appendChild(c.cloneNode(true));
    }
  }

  static boolean sameAttrs(Element a, Element b) {
    return a.getTagName().equals(b.getTagName()) && attrString(a).equals(attrString(b));
  }

  static String attrString(Element e) {
    NamedNodeMap as = e.getAttributes();
    TreeMap<String, String> m = new TreeMap<>();
    for (int i = 0; i < as.getLength(); i++) m.put(as.item(i).getNodeName(), as.item(i).getNodeValue());
    return m.toString() + children(e).stream().map(AndroidResources::attrString).collect(Collectors.joining());
  }

  static void qualifyNames(Element e, String pkg) {
    String t = e.getTagName();
    if (pkg != null && Set.of("activity", "activity-alias", "service", "receiver", "provider").contains(t)) {
      String n = e.getAttribute("android:name");
      if (n.startsWith(".")) e.setAttribute("android:name", pkg + n);
      else if (!n.isEmpty() && !n.contains(".")) e.setAttribute("android:name", pkg + "." + n);
    }
    for (Element c : children(e)) qualifyNames(c, pkg);
  }

  static void stripTools(Element e) {
    for (Element c : children(e)) {
      if ("remove".equals(c.getAttribute("tools:node")) || "removeAll".equals(c.getAttribute("tools:node"))) {
        e.removeChild(c);
        continue;
      }
      stripTools(c);
    }
    NamedNodeMap as = e.getAttributes();
    List<String> drop = new ArrayList<>();
    for (int i = 0; i < as.getLength(); i++) {
      String n = as.item(i).getNodeName();
      if (n.startsWith("tools:") || n.equals("xmlns:tools")) drop.add(n);
    }
    for (String n : drop) e.removeAttribute(n);
  }

  static void stripBlankText(Node n) {
    for (Node c = n.getFirstChild(); c != null; ) {
      Node next = c.getNextSibling();
      if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().trim().isEmpty()) n.removeChild(c);
      else stripBlankText(c);
      c = next;
    }
  }

  static Element firstChild(Element e, String tag) {
    for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  static List<Element> children(Element e) {
    List<Element> r = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) r.add((Element) c);
    return r;
  }

  // ---------------------------------------------------------------- R.txt / R.java

  static final class RTxt {
    // type -> name -> value ("0x7f010000" or "{ 0x..., 0x... }" for int[] styleable)
    final Map<String, LinkedHashMap<String, String>> sym = new TreeMap<>();

    static RTxt read(Path p) throws IOException {
      RTxt r = new RTxt();
      for (String line : Files.readAllLines(p)) {
        line = line.trim();
        if (line.isEmpty()) continue;
        // "int attr foo 0x7f010000"  |  "int[] styleable Foo { 0x1, 0x2 }"  |  "int styleable Foo_bar 0"
        String[] parts = line.split(" ", 4);
        if (parts.length < 4) continue;
        r.sym.computeIfAbsent(parts[1], k -> new LinkedHashMap<>()).put(parts[0] + " " + parts[2], parts[3].trim());
      }
      return r;
    }

    RTxt union(RTxt o) {
      RTxt r = new RTxt();
      for (RTxt x : List.of(this, o))
        x.sym.forEach((t, m) -> r.sym.computeIfAbsent(t, k -> new LinkedHashMap<>()).putAll(m));
      return r;
    }

    static List<String> arr(String v) {
      String s = v.replace("{", "").replace("}", "").trim();
      if (s.isEmpty()) return new ArrayList<>();
      return Arrays.stream(s.split(",")).map(String::trim).collect(Collectors.toList());
    }

    /** False if index entry k belongs to a longer styleable whose name starts with name + "_". */
    private static boolean owns(Map<String, String> st, String name, String k) {
      for (String a : st.keySet()) {
        if (!a.startsWith("int[] ")) continue;
        String o = a.substring(6);
        if (o.length() > name.length() && o.startsWith(name + "_") && k.startsWith("int " + o + "_")) return false;
      }
      return true;
    }

    void aliasNavigation(Set<String> names) {
      Map<String, String> xml = sym.getOrDefault("xml", new LinkedHashMap<>());
      for (String n : names) {
        String v = xml.get("int " + n);
        if (v != null) sym.computeIfAbsent("navigation", k -> new LinkedHashMap<>()).put("int " + n, v);
      }
    }

    /** Put back android attrs (0x01......) that a library's styleable had but the filtered build lost. */
    int restoreAndroidAttrs(List<RTxt> libs) {
      Map<String, String> st = sym.get("styleable");
      if (st == null) return 0;
      int restored = 0;
      for (String arrKey : new ArrayList<>(st.keySet())) {
        if (!arrKey.startsWith("int[] ")) continue;
        String name = arrKey.substring(6);
        // attr-name -> id for this styleable, from the final table
        List<String> ids = arr(st.get(arrKey));
        Map<String, String> entryToId = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : st.entrySet()) {
          String k = e.getKey();
          if (k.startsWith("int " + name + "_") && owns(st, name, k)) {
            String attr = k.substring(("int " + name + "_").length());
            int idx = Integer.parseInt(e.getValue());
            if (idx < ids.size()) entryToId.put(attr, ids.get(idx));
          }
        }
        boolean changed = false;
        for (RTxt lib : libs) {
          Map<String, String> ls = lib.sym.get("styleable");
          if (ls == null || !ls.containsKey(arrKey)) continue;
          List<String> lids = arr(ls.get(arrKey));
          for (Map.Entry<String, String> e : ls.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("int " + name + "_") || !owns(ls, name, k)) continue;
            String attr = k.substring(("int " + name + "_").length());
            if (!attr.startsWith("android_") || entryToId.containsKey(attr)) continue;
            int idx = Integer.parseInt(e.getValue());
            if (idx >= lids.size()) continue;
            long id = Long.decode(lids.get(idx));
            if ((id >>> 24) != 0x01) continue; // only framework (android:) attrs
            entryToId.put(attr, String.format("0x%08x", id));
            changed = true;
            restored++;
          }
        }
        if (!changed) continue;
        // rebuild sorted array and indices
        List<Map.Entry<String, String>> es = new ArrayList<>(entryToId.entrySet());
        es.sort(Comparator.comparingLong(e -> Long.decode(e.getValue())));
        List<String> newIds = es.stream().map(Map.Entry::getValue).collect(Collectors.toList());
        st.put(arrKey, "{ " + String.join(", ", newIds) + " }");
        for (int i = 0; i < es.size(); i++) st.put("int " + name + "_" + es.get(i).getKey(), Integer.toString(i));
      }
      return restored;
    }

    final Map<String, Integer> missingByType = new TreeMap<>();

    /** Writes pkg/R.java; with only != null, just the symbols of that library R.txt. Returns #symbols not found. */
    int writeJava(Path gen, String pkg, RTxt only) throws IOException {
      int missing = 0;
      StringBuilder sb = new StringBuilder();
      sb.append("/* Generated by tools/AndroidResources.java from aapt's R.txt. Do not edit. */\n");
      sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      Map<String, LinkedHashMap<String, String>> src = only != null ? only.sym : sym;
      for (Map.Entry<String, LinkedHashMap<String, String>> te : src.entrySet()) {
        String type = te.getKey();
        Map<String, String> fin = sym.getOrDefault(type, new LinkedHashMap<>());
        sb.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
        for (String k : te.getValue().keySet()) {
          String v = fin.get(k);
          boolean isArr = k.startsWith("int[] ");
          String name = k.substring(isArr ? 6 : 4);
          if (v == null) {
            missing++;
            missingByType.merge(type, 1, Integer::sum);
            v = isArr ? "{ }" : "0";
          }
          if (isArr) {
            sb.append("    public static final int[] ").append(name).append(" = {");
            List<String> ids = arr(v);
            for (int i = 0; i < ids.size(); i++) {
              if (i % 8 == 0) sb.append("\n      ");
              sb.append(ids.get(i)).append(i + 1 < ids.size() ? ", " : "");
            }
            sb.append("\n    };\n");
          } else {
            sb.append("    public static final int ").append(name).append(" = ").append(v).append(";\n");
          }
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
      return missing;
    }
  }

  // ---------------------------------------------------------------- misc

  static void run(List<String> cmd, Path logFile) throws Exception {
    if (verbose) log(String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(Files.readString(logFile));
      throw new IllegalStateException("aapt failed (" + rc + "), see " + logFile);
    }
  }

  static List<Path> paths(String s) {
    return list(s).stream().map(Paths::get).collect(Collectors.toList());
  }

  static List<String> list(String s) {
    return Arrays.stream(s.split("[,:]")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
  }

  static boolean hasFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static void copyTree(Path src, Path dst, boolean overwrite) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path o = dst.resolve(src.relativize(f).toString());
        Files.createDirectories(o.getParent());
        if (overwrite || !Files.exists(o)) Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    Files.walkFileTree(p, new SimpleFileVisitor<>() {
      @Override
      public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
        Files.delete(f);
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
        Files.delete(d);
        return FileVisitResult.CONTINUE;
      }
    });
  }

  static String stripExt(String n) {
    int i = n.indexOf('.');
    return i < 0 ? n : n.substring(0, i);
  }

  static void copySources(Path src, Path dst, Path excludeList) throws IOException {
    List<PathMatcher> excluded = new ArrayList<>();
    for (String l : Files.readAllLines(excludeList)) {
      l = l.replaceAll("#.*", "").trim();
      if (!l.isEmpty()) excluded.add(src.getFileSystem().getPathMatcher("glob:" + l));
    }
    deleteTree(dst);
    int[] n = {0, 0};
    try (Stream<Path> files = Files.walk(src)) {
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        Path rel = src.relativize(f);
        if (excluded.stream().anyMatch(m -> m.matches(rel))) { n[1]++; continue; }
        Path to = dst.resolve(rel.toString());
        Files.createDirectories(to.getParent());
        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
        n[0]++;
      }
    }
    log("sources: " + n[0] + " copied, " + n[1] + " left out (" + excludeList.getFileName() + ")");
  }

  static long ms(long t0) {
    return (System.nanoTime() - t0) / 1_000_000;
  }
}
