#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

1. Unpacks every AAR of the classpath (target/cp.txt): its classes into target/classes,
   its res/ for aapt2.
2. Links the resources with aapt2 into target/resources.ap_, keeping the ids of the
   hand-kept R.java files, and writes R for every AAR package and the packages in EXTRA.
3. Writes Robolectric's com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
CLASSES = os.path.join(T, 'classes')
AAR_DIR = os.path.join(T, 'aar')
APT = os.path.join(T, 'aapt')
GEN = os.path.join(T, 'generated-sources', 'r')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Packages with no hand-kept R and no AAR that the code uses (the app's, a stand-in's).
EXTRA = ['com.welveno.android.ad.core', 'com.qmuiteam.qmui.arch']


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('%s\n%s%s' % (' '.join(cmd), r.stdout, r.stderr))
    return r.stdout


def unpack_aars():
    aars = [p for p in open(os.path.join(T, 'cp.txt')).read().strip().split(os.pathsep) if p.endswith('.aar')]
    out = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(AAR_DIR, name)
        if not os.path.isdir(d):
            with zipfile.ZipFile(aar) as z:
                z.extractall(d + '.tmp')
            os.rename(d + '.tmp', d)
        jars = [os.path.join(d, 'classes.jar')]
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for jar in jars:
            if not os.path.isfile(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for e in z.infolist():
                    if e.is_dir():
                        continue
                    target = e.filename
                    if target.startswith('META-INF/'):
                        if not target.endswith('.kotlin_module'):
                            continue
                        target = 'META-INF/%s-%s' % (name, os.path.basename(target))
                    path = os.path.join(CLASSES, target)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with z.open(e) as src, open(path, 'wb') as dst:
                        shutil.copyfileobj(src, dst)
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
        rtxt = os.path.join(d, 'R.txt')
        has_r = os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0
        out.append((name, d, pkg, has_r))
    return out


def hand_kept_ids():
    """(type, field) -> id from every R.java under src/main/java."""
    ids = {}
    for dirpath, _, files in os.walk(os.path.join(ROOT, 'src', 'main', 'java')):
        if 'R.java' not in files:
            continue
        text = open(os.path.join(dirpath, 'R.java')).read()
        for m in re.finditer(r'class (\w+)\s*\{(.*?)\}', text, re.S):
            if m.group(1) == 'styleable':
                continue
            for f in re.finditer(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', m.group(2)):
                ids.setdefault((m.group(1), f.group(1)), int(f.group(2), 0))
    return ids


def link_resources(aars):
    os.makedirs(APT, exist_ok=True)
    flats = []
    for name, d, _, _ in aars:
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            z = os.path.join(APT, name + '.zip')
            if not os.path.isfile(z):
                run('aapt2', 'compile', '--dir', res, '-o', z)
            flats.append(z)
    app = os.path.join(APT, 'app.zip')
    if os.path.exists(app):
        os.remove(app)
    if os.path.isdir(RES):
        run('aapt2', 'compile', '--dir', RES, '-o', app)
    base = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', MANIFEST, '--auto-add-overlay']
    for f in flats:
        base += ['-R', f]
    if os.path.isfile(app):
        base += ['-R', app]
    if os.path.isdir(ASSETS):
        base += ['-A', ASSETS]
    emitted = os.path.join(APT, 'ids.txt')
    run(*base, '-o', os.path.join(APT, 'probe.ap_'), '--emit-ids', emitted)
    kept = hand_kept_ids()
    stable = []
    for line in open(emitted):
        m = re.match(r'([\w.]+):(\w+)/(\S+) = 0x', line)
        if not m:
            continue
        key = (m.group(2), re.sub(r'[.\-]', '_', m.group(3)))
        if key in kept:
            stable.append('%s:%s/%s = 0x%08x' % (m.group(1), m.group(2), m.group(3), kept[key]))
    stable_file = os.path.join(APT, 'stable-ids.txt')
    open(stable_file, 'w').write('\n'.join(stable) + '\n')
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    pkgs = [p for _, _, p, has_r in aars if has_r]
    extra = sorted(set(pkgs[1:] + EXTRA) - {pkgs[0]})
    run(*base, '--stable-ids', stable_file, '-o', os.path.join(T, 'resources.ap_'), '--java', GEN,
        '--custom-package', pkgs[0], '--extra-packages', ':'.join(extra))


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    pkg = re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % pkg)


if __name__ == '__main__':
    os.makedirs(CLASSES, exist_ok=True)
    aars = unpack_aars()
    link_resources(aars)
    test_config()
