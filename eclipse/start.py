#!/usr/bin/env python3
"""Builds the plug-in and starts the Eclipse 4.34 IDE workbench with it, the CDT stand-in bundle and
commons-codec installed, in a fresh workspace, on the OpenCL perspective (see ../shared/ECLIPSE.md).

Everything comes from Maven Central: the runtime's jars are the pom's pinned dependencies. Two jars
are fixed on the way: the batik jars become one bundle org.apache.batik.css, and commons-jxpath's
imports that the workbench never uses become optional."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target", "eclipse")
BATIK = ("batik-css", "batik-util", "batik-i18n", "batik-constants", "batik-shared-resources", "xml-apis-ext")
OPTIONAL = ("javax.servlet", "org.apache.commons.beanutils", "org.jdom")
STARTED = {"org.apache.felix.scr": "@2:start", "org.eclipse.equinox.common": "@2:start",
           "org.eclipse.equinox.event": "@2:start", "org.eclipse.core.runtime": "@start"}


def manifest(text):
    """The main section of a manifest as a dict, continuation lines joined."""
    headers = {}
    for line in text.replace("\r\n", "\n").replace("\n ", "").split("\n\n")[0].split("\n"):
        if ": " in line:
            key, value = line.split(": ", 1)
            headers[key] = value
    return headers


def write_manifest(headers):
    lines = []
    for key, value in headers.items():
        line = (key + ": " + value).encode()
        lines.append(line[:72])
        lines += [b" " + line[i:i + 71] for i in range(72, len(line), 71)]
    return b"\r\n".join(lines) + b"\r\n\r\n"


def split_clauses(header):
    return re.findall(r'(?:[^,"]|"[^"]*")+', header)


def rewrite(jar, target, headers, skip=lambda name: False, more=()):
    with zipfile.ZipFile(target, "w", zipfile.ZIP_DEFLATED) as out:
        out.writestr("META-INF/MANIFEST.MF", write_manifest(headers))
        for source in (jar,) + tuple(more):
            with zipfile.ZipFile(source) as z:
                for name in z.namelist():
                    if name != "META-INF/MANIFEST.MF" and not skip(name) and name not in out.namelist():
                        out.writestr(name, z.read(name))


def assemble():
    subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(ROOT, "pom.xml"), "package", "-DskipTests",
                    "dependency:copy-dependencies", "-DincludeScope=runtime", "-DoutputDirectory=" + OUT + "/jars"],
                   check=True)
    plugins = os.path.join(OUT, "plugins")
    shutil.rmtree(plugins, ignore_errors=True)
    os.makedirs(plugins)
    jars = sorted(glob.glob(OUT + "/jars/*.jar")) + [ROOT + "/target/com.qualcomm.eclipse.dsf.lldb-1.0.0.jar",
                                                      ROOT + "/target/org.eclipse.cdt.standin.jar"]
    batik = [j for j in jars if os.path.basename(j).startswith(BATIK)]
    exports = set()
    for jar in batik:
        with zipfile.ZipFile(jar) as z:
            exports |= {os.path.dirname(n).replace("/", ".") for n in z.namelist() if n.endswith(".class")}
    rewrite(batik[0], os.path.join(plugins, "org.apache.batik.css_1.17.0.jar"), {
        "Manifest-Version": "1.0", "Bundle-ManifestVersion": "2", "Bundle-SymbolicName": "org.apache.batik.css",
        "Bundle-Version": "1.17.0",
        "Export-Package": ",".join(p + (';version="1.3.0"' if p.startswith("org.w3c.css.sac") else ';version="1.17.0"')
                                   for p in sorted(exports)),
        "Import-Package": "org.w3c.dom,org.w3c.dom.css,org.w3c.dom.events,org.w3c.dom.stylesheets,org.w3c.dom.views,"
                          "javax.xml.parsers,org.xml.sax,org.xml.sax.helpers",
        "DynamicImport-Package": "*"}, more=batik[1:])
    for jar in jars:
        if jar in batik:
            continue
        with zipfile.ZipFile(jar) as z:
            headers = manifest(z.read("META-INF/MANIFEST.MF").decode("utf-8", "replace"))
        name = headers.get("Bundle-SymbolicName", "").split(";")[0]
        if not name or name == "slf4j.api":
            continue
        target = os.path.join(plugins, os.path.basename(jar))
        if name == "org.apache.commons.jxpath":
            headers = {k: v for k, v in headers.items() if k in ("Manifest-Version", "Export-Package") or k.startswith("Bundle")
                       or k == "Import-Package"}
            headers["Import-Package"] = ",".join(c + (";resolution:=optional" if c.strip().startswith(OPTIONAL) else "")
                                                 for c in split_clauses(headers["Import-Package"]))
            rewrite(jar, target, headers, skip=lambda n: re.match(r"META-INF/.*\.(SF|RSA|DSA)$", n))
        else:
            shutil.copy(jar, target)
    return plugins


def configure(plugins):
    bundles, framework, launcher = [], None, None
    for jar in sorted(glob.glob(plugins + "/*.jar")):
        with zipfile.ZipFile(jar) as z:
            headers = manifest(z.read("META-INF/MANIFEST.MF").decode("utf-8", "replace"))
        name = headers["Bundle-SymbolicName"].split(";")[0].strip()
        if name == "org.eclipse.osgi":
            framework = jar
        elif name == "org.eclipse.equinox.launcher":
            launcher = jar
        else:
            bundles.append("reference:file:" + jar + ("" if "Fragment-Host" in headers else STARTED.get(name, "")))
    config = os.path.join(OUT, "configuration")
    shutil.rmtree(config, ignore_errors=True)
    os.makedirs(config)
    with open(os.path.join(config, "config.ini"), "w") as f:
        f.write("osgi.framework=file:%s\nosgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n"
                "eclipse.application=org.eclipse.ui.ide.workbench\n" % (framework, ",".join(bundles)))
    return launcher, config


def main():
    launcher, config = configure(assemble())
    workspace = os.path.join(OUT, "workspace")
    shutil.rmtree(workspace, ignore_errors=True)
    os.execvp("java", ["java", "-jar", launcher, "-configuration", config, "-data", workspace, "-clean", "-nosplash",
                       "-consoleLog", "-application", "org.eclipse.ui.ide.workbench",
                       "-perspective", "com.qualcomm.eclipse.dsf.lldb.perspective"] + sys.argv[1:])


if __name__ == "__main__":
    main()
