/*
 * Runs the Android build chain outside Gradle: main first rewrites the parcelize plugin jar, then
 * stops if the test config is newer than every input. Otherwise it reads the framework's attribute
 * names once and passes that set, together with a shared set that collects renamed names, into
 * fixResources for each main-scope library. Those renamed names become an extra resource folder,
 * and one aapt call then compiles the app's res/ with every fixed library folder. The app R.txt
 * that aapt writes is turned into a map keyed by "class name", which writeLibraryR uses to give
 * each library R class its final values. The test config is written last, so it also marks a
 * complete run.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step run by Maven before compiling: unpacks the AndroidX/Material AARs copied to
 * target/aars (classes into target/classes or target/test-classes, res/ into target/aar/res),
 * makes their resources readable by Debian's aapt v1, runs aapt over the module's res/ and theirs,
 * writes each library's R class with the ids aapt gave, and writes Robolectric's test config;
 * it also fits the parcelize compiler plugin to kotlin-maven-plugin's compiler (see unshade).
 * Usage: java build/AndroidResources.java target
 */
public class AndroidResources {
    /**
     * Used both as aapt's -I include and as the apk whose resource dump lists the framework
     * attribute names.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String PACKAGE = "com.photo.translation";
    /**
     * Group 1 is the macro name and group 2 its text. A macro whose body contains '<' does not
     * match.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    /**
     * Matches an API qualifier only at the end of a folder name: "layout-land-v31" gives 31, while
     * "values-v31-night" does not match.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)$");
    /**
     * The leading whitespace is part of the match, so dropping an attribute leaves no double space
     * behind.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z_]+)=\"[^\"]*\"");
    /**
     * Matches only style items whose value is plain text with no nested element.
     */
    static final Pattern ANDROID_ITEM = Pattern.compile("<item name=\"android:([A-Za-z_]+)\"[^>]*>[^<]*</item>");
    /**
     * An optional format before the name is allowed; anything after the name up to the
     * self-closing "/>" is taken by the lazy [^>]*?.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([A-Za-z_]+)\"[^>]*?/>");

    public static void main(String[] args) throws Exception {
        // Made absolute because these paths are handed to aapt and written into the Robolectric
        // config.
        Path target = Paths.get(args[0]).toAbsolutePath();
        // Runs before the up-to-date check, so parcelize.jar is rewritten on every run; the input
        // jar must exist or the build stops here.
        unshade(target.resolve("plugins/kotlin-parcelize-compiler.jar"), target.resolve("plugins/parcelize.jar"));
        Path work = target.resolve("aar");
        if (upToDate(target.resolve("test-classes/com/android/tools/test_config.properties"))) return;
        // Every later keep, rename or drop decision is made against this set.
        Set<String> frameworkAttrs = frameworkAttrs();
        // A TreeSet, so each attribute name appears once in attrs.xml however many libraries use
        // it, and the file comes out sorted.
        Set<String> renamedAttrs = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        // Keyed by manifest package: AARs that share a package are merged into one R class,
        // written in package order.
        Map<String, List<Path>> libSymbols = new TreeMap<>();

        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(dir)) {
                // For example "core.aar" unpacks into aar/main/core.
                Path out = work.resolve(scope).resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(Files.newInputStream(aar), out);
                Path jar = out.resolve("classes.jar");
                // The library classes are unpacked straight into the compile output; a later jar
                // overwrites a class of the same name.
                if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes);
                if (Files.isDirectory(out.resolve("libs"))) {
                    for (Path lib : list(out.resolve("libs"))) unzip(Files.newInputStream(lib), classes);
                }
                Path res = out.resolve("res");
                // Test-scope AARs and AARs with no resources give only classes, and because this
                // skips the R.txt step too, they get no R class.
                if (!scope.equals("main") || !Files.isDirectory(res) || list(res).isEmpty()) continue;
                Path fixed = work.resolve("res").resolve(out.getFileName());
                fixResources(res, fixed, frameworkAttrs, renamedAttrs);
                resDirs.add(fixed);
                Path symbols = out.resolve("R.txt");
                if (Files.exists(symbols) && Files.size(symbols) > 0) {
                    // manifestPackage throws if the manifest has no package attribute, which stops
                    // the build.
                    libSymbols.computeIfAbsent(manifestPackage(out.resolve("AndroidManifest.xml")),
                        k -> new ArrayList<>()).add(symbols);
                }
            }
        }

        // Framework attributes newer than API 29 become local attributes of the same name.
        Path extra = work.resolve("res").resolve("renamed-attrs");
        // Each renamed name is declared as a local attr "android_NAME" so the rewritten <attr
        // name="android_NAME"/> references resolve; the broad format accepts any kind of value.
        // With no renamed names this is an empty <resources> file.
        StringBuilder attrs = new StringBuilder("<resources>\n");
        for (String name : renamedAttrs) {
            attrs.append("  <attr name=\"android_").append(name)
                .append("\" format=\"reference|color|float|dimension|integer|string|boolean\"/>\n");
        }
        write(extra.resolve("values").resolve("attrs.xml"), attrs.append("</resources>\n").toString());
        resDirs.add(extra);

        Path generated = target.resolve("generated-sources").resolve("r");
        Path symbolsDir = target.resolve("r-symbols");
        Files.createDirectories(generated);
        Files.createDirectories(symbolsDir);
        // -m puts the generated R under package folders in -J, -F writes the resource apk that the
        // config points to, and --output-text-symbols writes R.txt. src/main paths are relative,
        // so the working directory must be the module root.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", generated.toString(),
            "-F", target.resolve("resources.ap_").toString(), "--custom-package", PACKAGE,
            "--output-text-symbols", symbolsDir.toString(), "-S", "src/main/res"));
        for (Path res : resDirs) {
            aapt.add("-S");
            aapt.add(res.toString());
        }
        // inheritIO sends aapt's messages to the build log; any non-zero exit ends the build.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(symbolsDir.resolve("R.txt"))) {
            // A line reads "type class name value", for example "int id toolbar 0x7f080012", which
            // gives the key "id toolbar". The limit of 4 keeps an int[] value like "{ 0x1, 0x2 }"
            // whole despite its spaces.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) ids.put(parts[1] + " " + parts[2], line);
        }
        for (Map.Entry<String, List<Path>> lib : libSymbols.entrySet()) {
            writeLibraryR(generated, lib.getKey(), lib.getValue(), ids);
        }

        Path config = target.resolve("test-classes").resolve("com/android/tools/test_config.properties");
        Path assets = target.resolve("assets");
        Files.createDirectories(assets);
        Path base = Paths.get("").toAbsolutePath();
        write(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_merged_resources=" + base.resolve("src/main/res") + "\n"
            + "android_merged_assets=" + assets + "\n"
            + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
            + "android_custom_package=" + PACKAGE + "\n");
    }

    /** Writes one library's R class: its own symbols, with the values aapt gave them in the app. */
    static void writeLibraryR(Path generated, String pkg, List<Path> symbolFiles, Map<String, String> ids)
            throws IOException {
        // Class name maps to field name maps to declaration. Both maps are sorted, and a name
        // listed in several R.txt files keeps the last one read.
        Map<String, TreeMap<String, String>> types = new TreeMap<>();
        for (Path file : symbolFiles) {
            for (String line : Files.readAllLines(file)) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String known = ids.get(parts[1] + " " + parts[2]);
                // The app's value wins when aapt assigned one. For example "int id foo 0x0" in the
                // library becomes 0x7f080012 when the app has "int id foo 0x7f080012". Otherwise
                // an int[] gets "{ }" and an int gets 0. The library's own type is kept.
                String value = known != null ? known.split(" ", 4)[3] : parts[0].equals("int[]") ? "{ }" : "0";
                types.computeIfAbsent(parts[1], k -> new TreeMap<>())
                    .put(parts[2], "public static " + parts[0] + " " + parts[2] + " = " + value + ";");
            }
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, TreeMap<String, String>> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (String field : type.getValue().values()) java.append("    ").append(field).append('\n');
            java.append("  }\n");
        }
        // The package maps to the folder, so "a.b" goes to a/b/R.java under generated-sources/r.
        write(generated.resolve(pkg.replace('.', '/')).resolve("R.java"), java.append("}\n").toString());
    }

    /** Copies a library's res/ with the rewrites aapt v1 needs. */
    static void fixResources(Path res, Path out, Set<String> frameworkAttrs, Set<String> renamed)
            throws IOException {
        // Macros are collected from every values folder before any file is written, because a file
        // in any folder may use a macro defined in another.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res)) {
            // Sorted, so with duplicate macro names the file that sorts last sets the value.
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            if (file.getParent().getFileName().toString().startsWith("values")) {
                Matcher m = MACRO.matcher(Files.readString(file));
                while (m.find()) macros.put(m.group(1), m.group(2));
            }
        }
        for (Path file : files) {
            String folder = file.getParent().getFileName().toString();
            Matcher version = VERSION.matcher(folder);
            // Folders with an API qualifier above 29 are left out entirely: values-v31 is skipped,
            // values-v29 is kept.
            if (version.find() && Integer.parseInt(version.group(1)) > 29) continue;
            Path dest = out.resolve(folder).resolve(file.getFileName());
            Files.createDirectories(dest.getParent());
            // Non-XML files such as images are copied unchanged.
            if (!file.toString().endsWith(".xml")) {
                Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            // Macro definitions themselves are removed from the copied XML.
            String xml = MACRO.matcher(Files.readString(file)).replaceAll("");
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                // A reference is replaced only when a quote or '<' follows it, so "@macro/a" does
                // not rewrite part of "@macro/ab".
                xml = xml.replace("@macro/" + macro.getKey() + "\"", macro.getValue() + "\"")
                    .replace("@macro/" + macro.getKey() + "<", macro.getValue() + "<");
            }
            // Standalone <id> elements become id items, and a dimen ending in % becomes a
            // fraction: <dimen name="x">50%</dimen> turns into <item type="dimen"
            // format="fraction" name="x">50%</item>. Every @id/ reference becomes @+id/, so the id
            // is created even if no file declares it.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
                .replace("\"@id/", "\"@+id/");
            StringBuilder sb = new StringBuilder();
            Matcher m = STYLEABLE_ATTR.matcher(xml);
            while (m.find()) {
                // The format is dropped in both cases. For example <attr format="color"
                // name="android:foo"/> becomes <attr name="android_foo"/> when the framework lacks
                // foo, and foo is recorded for attrs.xml.
                String rewritten = frameworkAttrs.contains(m.group(1))
                    ? "<attr name=\"android:" + m.group(1) + "\"/>"
                    : "<attr name=\"android_" + m.group(1) + "\"/>";
                if (!frameworkAttrs.contains(m.group(1))) renamed.add(m.group(1));
                // quoteReplacement keeps any '$' or '\' in the text from being read as group
                // references.
                m.appendReplacement(sb, Matcher.quoteReplacement(rewritten));
            }
            xml = m.appendTail(sb).toString();
            // Style items and then inline attributes that name android: attributes unknown to the
            // framework are deleted outright.
            xml = dropUnknown(ANDROID_ITEM, xml, frameworkAttrs);
            xml = dropUnknown(ANDROID_ATTR, xml, frameworkAttrs);
            write(dest, xml);
        }
    }

    /** True when the last run's output is newer than every input, so nothing needs doing again. */
    static boolean upToDate(Path output) throws IOException {
        // With no earlier output, the whole build step runs.
        if (!Files.exists(output)) return false;
        long built = Files.getLastModifiedTime(output).toMillis();
        // Walks pom.xml, the build folder, res and the manifest, folders included. Any entry
        // modified at or after the output's time forces a rebuild, and a missing path throws
        // through the RuntimeException.
        try (Stream<Path> inputs = Stream.of("pom.xml", "build", "src/main/res", "src/main/AndroidManifest.xml")
                .flatMap(p -> { try { return Files.walk(Paths.get(p)); } catch (IOException e) { throw new RuntimeException(e); } })) {
            return inputs.allMatch(p -> p.toFile().lastModified() < built);
        }
    }

    /**
     * Keeps each match whose captured name is a framework attribute and removes the others, so
     * with an unknown foo, ' android:foo="x"' disappears.
     */
    static String dropUnknown(Pattern pattern, String xml, Set<String> frameworkAttrs) {
        StringBuilder sb = new StringBuilder();
        Matcher m = pattern.matcher(xml);
        while (m.find()) {
            m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        }
        return m.appendTail(sb).toString();
    }

    static Set<String> frameworkAttrs() throws Exception {
        // stderr is merged into stdout and all output is read before waitFor, so aapt cannot block
        // on a full pipe. The exit code is not checked.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> names = new TreeSet<>();
        // Collects the names from dump lines containing " android:attr/NAME:".
        Matcher m = Pattern.compile(" android:attr/([A-Za-z_]+):").matcher(
            new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) names.add(m.group(1));
        p.waitFor();
        return names;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." found in the manifest text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted, so libraries are always processed in the same order.
            return s.sorted().collect(Collectors.toList());
        }
    }

    /**
     * Closes the stream it is given. Each entry is written under out, overwriting an existing
     * file.
     */
    static void unzip(InputStream in, Path out) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped, since createDirectories makes parents as needed.
                // Jar manifest and signature files are skipped so they do not collect in the
                // shared classes folder.
                if (e.isDirectory() || e.getName().matches("META-INF/(MANIFEST\\.MF|.*\\.(SF|RSA|DSA))")) continue;
                Path dest = out.resolve(e.getName());
                Files.createDirectories(dest.getParent());
                Files.copy(zip, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The parcelize compiler plugin is published for the embeddable compiler, whose IntelliJ classes
     * live under org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin runs the plain compiler, so
     * the class names in the plugin's constant pools are moved back to com.intellij.
     */
    static void unshade(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            // Every entry is copied; only .class entries are changed.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                // A fresh ZipEntry carries only the name, so sizes and CRC are computed again for
                // the possibly shorter class bytes.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(e.getName().endsWith(".class") ? unshadeClass(bytes) : bytes);
            }
        }
    }

    static byte[] unshadeClass(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // Copies the class file's magic number and version, 8 bytes.
        out.write(in.readNBytes(8));
        // Constant pool entries are numbered from 1 to count-1, which is why the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a UTF-8 string. readUTF and writeUTF use the same length-prefixed
                // modified UTF-8 as class files, so a shortened string gets its new length. For
                // example "org/jetbrains/kotlin/com/intellij/psi/PsiElement" becomes
                // "com/intellij/psi/PsiElement".
                case 1 -> out.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                    .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij."));
                // Long and double constants take 8 bytes and two pool slots, so i skips the unused
                // one.
                case 5, 6 -> { out.write(in.readNBytes(8)); i++; }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.write(in.readNBytes(4));
                case 15 -> out.write(in.readNBytes(3));
                default -> out.write(in.readNBytes(2));
            }
        }
        // The rest of the class refers to the pool only by index, and no index changes, so it is
        // copied as is.
        out.write(in.readAllBytes());
        return buffer.toByteArray();
    }

    /**
     * Creates missing parent folders and replaces any existing file.
     */
    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
