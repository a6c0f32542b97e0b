#!/usr/bin/env python3
"""Assembles the Eclipse platform that runs the client, and the client bundle itself.

  python3 platform/assemble.py [--work DIR] [--classes DIR ...] [--offline]

Steps (all output under --work, default target/):
  1. platform-deps/: `mvn -f platform/pom.xml package` copies the platform jars to jars/ and the plain
     libraries of the client to libs/ (again only when platform/pom.xml changed since).
  2. platform/launcher/: the Equinox launcher (the `java -jar` entry point, kept out of plugins/).
  3. platform/plugins/: every jar of jars/ that is an OSGi bundle, except those replaced below.
  4. platform/plugins/org.apache.batik.css_1.17.0.jar: one bundle wrapping batik, xmlgraphics-commons,
     xml-apis-ext (the SAC packages at 1.3.0) and commons-logging, which e4 CSS requires by name.
  5. platform/plugins/commons-jxpath-1.3-osgifixed.jar: jxpath 1.3 with its servlet, jsp, beanutils and
     jdom imports made optional (it does not resolve otherwise).
  6. platform/plugins/com.fenlefen.client_<version>.jar: the client bundle: META-INF/MANIFEST.MF and
     plugin.xml, the classes and resources of every --classes folder (default target/classes), and
     lib/<jar> for each Bundle-ClassPath entry, taken from libs/.
  7. run/configuration/config.ini: osgi.framework, osgi.bundles (every bundle of plugins/) and the
     application id.
"""

import argparse
import os
import re
import shutil
import subprocess
import sys
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)

BATIK_JARS = {
    # jar name prefix: export version
    'batik-css-': '1.17', 'batik-util-': '1.17', 'batik-i18n-': '1.17', 'batik-constants-': '1.17',
    'xmlgraphics-commons-': '2.9', 'xml-apis-ext-': '1.3.04', 'commons-logging-': '1.0.4',
}
SAC_PACKAGES = ('org.w3c.css.sac', 'org.w3c.css.sac.helpers')
JXPATH_OPTIONAL = ('javax.servlet', 'javax.servlet.http', 'javax.servlet.jsp', 'org.apache.commons.beanutils',
                   'org.jdom', 'org.jdom.input')
# Bundles started explicitly: SCR supplies the e4 services (IEventBroker, theme engine).
START = {'org.apache.felix.scr': '@2:start', 'org.eclipse.equinox.common': '@2:start',
         'org.eclipse.equinox.event': '@2:start', 'org.eclipse.core.runtime': '@start'}


def read_manifest(data):
    """Main section of a manifest as an ordered list of (name, value)."""
    text = data.decode('utf-8').replace('\r\n', '\n').replace('\r', '\n')
    headers = []
    for line in text.split('\n'):
        if line == '':
            if headers:
                break
            continue
        if line.startswith(' ') and headers:
            name, value = headers[-1]
            headers[-1] = (name, value + line[1:])
        else:
            name, _, value = line.partition(':')
            headers.append((name.strip(), value.strip()))
    return headers


def write_manifest(headers):
    """Manifest bytes: lines of at most 72 bytes, continuations start with a space, CRLF, empty last line."""
    out = []
    for name, value in headers:
        line = ('%s: %s' % (name, value)).encode('utf-8')
        first = True
        while line:
            limit = 72 if first else 71
            cut = min(limit, len(line))
            # do not split a multi-byte character
            while cut < len(line) and (line[cut] & 0xC0) == 0x80:
                cut -= 1
            out.append((b'' if first else b' ') + line[:cut])
            line = line[cut:]
            first = False
    return b'\r\n'.join(out) + b'\r\n\r\n'


def manifest_of(jar):
    with zipfile.ZipFile(jar) as z:
        try:
            return read_manifest(z.read('META-INF/MANIFEST.MF'))
        except KeyError:
            return []


def header(headers, name):
    for n, v in headers:
        if n.lower() == name.lower():
            return v
    return None


def symbolic_name(jar):
    bsn = header(manifest_of(jar), 'Bundle-SymbolicName')
    return bsn.split(';')[0].strip() if bsn else None


def split_clauses(value):
    """Splits a manifest header value on the commas that are outside quotes."""
    clauses, cur, quoted = [], '', False
    for ch in value:
        if ch == '"':
            quoted = not quoted
        if ch == ',' and not quoted:
            clauses.append(cur.strip())
            cur = ''
        else:
            cur += ch
    if cur.strip():
        clauses.append(cur.strip())
    return clauses


def packages_of(jar):
    pkgs = set()
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('.class') and not n.startswith('META-INF/') and '/' in n:
                pkgs.add(n.rsplit('/', 1)[0].replace('/', '.'))
    return sorted(pkgs)


def fetch_deps(deps, offline):
    stamp = os.path.join(deps, '.fetched')
    pom = os.path.join(HERE, 'pom.xml')
    if os.path.isfile(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(pom):
        return
    shutil.rmtree(deps, ignore_errors=True)
    cmd = ['mvn', '-q', '-B', '-f', os.path.join(HERE, 'pom.xml'), 'package', '-Dplatform.out=' + deps]
    if offline:
        cmd.insert(1, '-o')
    print('assemble: ' + ' '.join(cmd))
    subprocess.check_call(cmd)
    open(stamp, 'w').close()


def build_batik(jars_dir, jars, plugins):
    embedded, exports = [], []
    for jar in jars:
        for prefix, version in BATIK_JARS.items():
            if jar.startswith(prefix):
                embedded.append(jar)
                for p in packages_of(os.path.join(jars_dir, jar)):
                    v = '1.3.0' if p in SAC_PACKAGES else version
                    exports.append('%s;version="%s"' % (p, v))
    missing = [p for p in BATIK_JARS if not any(j.startswith(p) for j in embedded)]
    if missing:
        sys.exit('assemble: batik wrapper: missing ' + ', '.join(missing))
    headers = [('Manifest-Version', '1.0'), ('Bundle-ManifestVersion', '2'),
               ('Bundle-Name', 'Apache Batik CSS (wrapped)'), ('Bundle-SymbolicName', 'org.apache.batik.css'),
               ('Bundle-Version', '1.17.0'),
               ('Bundle-ClassPath', ','.join(['.'] + ['lib/' + j for j in sorted(embedded)])),
               ('Export-Package', ','.join(sorted(exports))), ('DynamicImport-Package', '*')]
    with zipfile.ZipFile(os.path.join(plugins, 'org.apache.batik.css_1.17.0.jar'), 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr('META-INF/MANIFEST.MF', write_manifest(headers))
        for j in sorted(embedded):
            z.write(os.path.join(jars_dir, j), 'lib/' + j, zipfile.ZIP_STORED)
    return set(embedded)


def fix_jxpath(src, plugins):
    with zipfile.ZipFile(src) as zin:
        headers = read_manifest(zin.read('META-INF/MANIFEST.MF'))
        fixed = []
        for n, v in headers:
            if n == 'Import-Package':
                clauses = []
                for c in split_clauses(v):
                    if c.split(';')[0].strip() in JXPATH_OPTIONAL and 'resolution:=' not in c:
                        c += ';resolution:=optional'
                    clauses.append(c)
                v = ','.join(clauses)
            fixed.append((n, v))
        name = os.path.basename(src)[:-len('.jar')] + '-osgifixed.jar'
        with zipfile.ZipFile(os.path.join(plugins, name), 'w', zipfile.ZIP_DEFLATED) as zout:
            zout.writestr('META-INF/MANIFEST.MF', write_manifest(fixed))
            for item in zin.infolist():
                if item.filename != 'META-INF/MANIFEST.MF':
                    zout.writestr(item, zin.read(item.filename))


def build_client(class_dirs, libs_dir, plugins):
    meta = None
    for d in class_dirs:
        if os.path.isfile(os.path.join(d, 'META-INF', 'MANIFEST.MF')):
            meta = d
            break
    if meta is None:
        sys.exit('assemble: no META-INF/MANIFEST.MF in ' + ', '.join(class_dirs))
    with open(os.path.join(meta, 'META-INF', 'MANIFEST.MF'), 'rb') as f:
        headers = read_manifest(f.read())
    bsn = header(headers, 'Bundle-SymbolicName').split(';')[0].strip()
    version = header(headers, 'Bundle-Version')
    libs = [c for c in split_clauses(header(headers, 'Bundle-ClassPath') or '.') if c != '.']
    present = set(os.listdir(libs_dir))
    missing = [l for l in libs if os.path.basename(l) not in present]
    if missing:
        sys.exit('assemble: Bundle-ClassPath names jars that platform/pom.xml did not deliver: ' + ', '.join(missing))
    unused = sorted(present - set(os.path.basename(l) for l in libs))
    if unused:
        sys.exit('assemble: platform/pom.xml delivers libraries missing from Bundle-ClassPath: ' + ', '.join(unused))
    target = os.path.join(plugins, '%s_%s.jar' % (bsn, version))
    seen = {'META-INF/MANIFEST.MF'}
    with zipfile.ZipFile(target, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr('META-INF/MANIFEST.MF', write_manifest(headers))
        for d in class_dirs:
            for base, dirs, files in os.walk(d):
                dirs.sort()
                for fn in sorted(files):
                    path = os.path.join(base, fn)
                    name = os.path.relpath(path, d).replace(os.sep, '/')
                    if name not in seen:
                        seen.add(name)
                        z.write(path, name)
        for l in libs:
            z.write(os.path.join(libs_dir, os.path.basename(l)), l, zipfile.ZIP_STORED)
    if 'plugin.xml' not in seen:
        sys.exit('assemble: no plugin.xml in ' + ', '.join(class_dirs))
    return bsn


def write_config(plugins, launcher_dir, config_dir, application):
    os.makedirs(config_dir, exist_ok=True)
    framework, bundles = None, []
    for jar in sorted(os.listdir(plugins)):
        path = os.path.join(plugins, jar)
        bsn = symbolic_name(path)
        if bsn is None:
            continue
        if bsn == 'org.eclipse.osgi':
            framework = path
            continue
        bundles.append('reference:file:' + path + START.get(bsn, ''))
    if framework is None:
        sys.exit('assemble: org.eclipse.osgi is missing from ' + plugins)
    with open(os.path.join(config_dir, 'config.ini'), 'w') as f:
        f.write('osgi.framework=file:%s\n' % framework)
        f.write('osgi.bundles=' + ',\\\n  '.join(bundles) + '\n')
        f.write('osgi.bundles.defaultStartLevel=4\n')
        f.write('eclipse.application=%s\n' % application)
        f.write('osgi.configuration.cascaded=false\n')
    return len(bundles)


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument('--work', default=os.path.join(ROOT, 'target'))
    ap.add_argument('--classes', action='append')
    ap.add_argument('--offline', action='store_true')
    a = ap.parse_args()
    work = os.path.abspath(a.work)
    class_dirs = [os.path.abspath(c) for c in (a.classes or [os.path.join(ROOT, 'target', 'classes')])]
    deps = os.path.join(work, 'platform-deps')
    fetch_deps(deps, a.offline)
    jars_dir, libs_dir = os.path.join(deps, 'jars'), os.path.join(deps, 'libs')

    platform = os.path.join(work, 'platform')
    plugins, launcher_dir = os.path.join(platform, 'plugins'), os.path.join(platform, 'launcher')
    shutil.rmtree(platform, ignore_errors=True)
    os.makedirs(plugins)
    os.makedirs(launcher_dir)

    jars = sorted(j for j in os.listdir(jars_dir) if j.endswith('.jar'))
    wrapped = build_batik(jars_dir, jars, plugins)
    launcher = None
    for jar in jars:
        path = os.path.join(jars_dir, jar)
        if jar in wrapped:
            continue
        if jar.startswith('org.eclipse.equinox.launcher-'):
            launcher = os.path.join(launcher_dir, jar)
            shutil.copy(path, launcher)
        elif jar.startswith('commons-jxpath-'):
            fix_jxpath(path, plugins)
        elif symbolic_name(path):
            shutil.copy(path, plugins)
    if launcher is None:
        sys.exit('assemble: the Equinox launcher is missing from ' + jars_dir)

    bsn = build_client(class_dirs, libs_dir, plugins)
    n = write_config(plugins, launcher_dir, os.path.join(work, 'run', 'configuration'), bsn + '.application')
    print('assemble: %d bundles, launcher %s' % (n, launcher))


if __name__ == '__main__':
    main()
