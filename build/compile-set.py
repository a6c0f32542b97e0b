#!/usr/bin/env python3
"""Finds the Java files that compile together and writes them into pom.xml's compile set.

Starts from every .java file under the two source roots, compiles them with javac (an empty
source path, so nothing outside the set is pulled in), drops each file that has an error and
compiles again until no error is left. Usage: python3 build/compile-set.py [--check] [--show-errors N]
"""
import os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs/src/main/java']
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)

def classpath():
    cp = os.path.join('target', 'compile-classpath.txt')
    if not os.path.exists(cp):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp], check=True)
    return open(cp).read().strip()

def compile_errors(files, cp, out):
    with tempfile.NamedTemporaryFile('w', suffix='.txt', delete=False) as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-J-Xmx6g', '-source', '8', '-target', '8', '-nowarn', '-Xlint:none',
                        '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8',
                        '-sourcepath', 'build/empty', '-cp', cp, '-d', out, '@' + f.name],
                       capture_output=True, text=True)
    os.unlink(f.name)
    bad = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M):
        bad.setdefault(os.path.relpath(m.group(1), top), []).append(m.group(2) + ': ' + m.group(3))
    if r.returncode and not bad:
        sys.exit('javac failed without file errors:\n' + r.stderr[-3000:])
    return bad

def main():
    files = sorted(os.path.join(d, n) for root in ROOTS if os.path.isdir(root)
                   for d, _, ns in os.walk(root) for n in ns if n.endswith('.java'))
    cp = classpath()
    out = tempfile.mkdtemp()
    dropped = {}
    while True:
        bad = compile_errors(files, cp, out)
        if not bad:
            break
        dropped.update(bad)
        files = [f for f in files if f not in bad]
        print('dropped %d, %d left' % (len(bad), len(files)), file=sys.stderr)
    show = int(sys.argv[sys.argv.index('--show-errors') + 1]) if '--show-errors' in sys.argv else 0
    for f in sorted(dropped)[:show]:
        print(f, dropped[f][:3], file=sys.stderr)
    rel = sorted(set(re.sub(r'^(%s)/' % '|'.join(map(re.escape, ROOTS)), '', f) for f in files))
    print('%d files compile, %d do not' % (len(files), len(dropped)))
    if '--check' in sys.argv:
        return
    pom = open('pom.xml').read()
    if not dropped:
        rel = ['**/*.java']
    lines = ''.join('            <include>%s</include>\n' % f for f in rel)
    pom = re.sub(r'(<!-- COMPILE-SET BEGIN -->\n).*?(\s*<!-- COMPILE-SET END -->)',
                 lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)

main()
