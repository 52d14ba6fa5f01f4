#!/usr/bin/env python3
"""Resources for the Maven build, with Debian's aapt (v1).

Usage: resources.py TARGET_DIR FRAMEWORK_RES_APK

1. Puts each AAR's classes.jar and libs/*.jar (copied by maven-dependency-plugin into
   TARGET/aars) onto the class path by unzipping them into TARGET/classes.
2. Copies each AAR's res/ into TARGET/aar-res, rewritten where aapt v1 reads aapt2 input
   differently.
3. Packages src/main/res with the AARs' resources into TARGET/resources.ap_, giving every
   resource the app's hand-written R.java names exactly that id (a generated public.xml),
   then checks every such R.java field against aapt's R.txt.
4. Writes one small R class per library package (TARGET/generated-r) from the AAR's R.txt
   names and aapt's final ids.
5. Writes Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TARGET = os.path.abspath(sys.argv[1])
FRAMEWORK = sys.argv[2]
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PKG = 'co.tortano.langmate'
APP_R = os.path.join(BASE, 'src/main/java/co/tortano/langmate/R.java')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src/main/res')
ASSETS = os.path.join(BASE, 'src/main/assets')
# aapt v1 has no navigation type: the graphs live in res/transition, whose type is pinned to
# the id R.navigation gives.
TYPE_ALIAS = {'navigation': 'transition'}
# R classes the sources already hold (src/main/java/androidx/lifecycle/runtime/R.java)
OWN_R = {'androidx.lifecycle.runtime'}


def read_aars():
    aars = []
    root = os.path.join(TARGET, 'aars')
    for d in sorted(os.listdir(root)):
        for f in os.listdir(os.path.join(root, d)):
            if f.endswith('.aar'):
                aars.append(os.path.join(root, d, f))
    return aars


def unpack(aar):
    """Classes onto the class path; res and R.txt into TARGET/aar-res/NAME. Returns the package."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, 'aar-res', name)
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        classes = os.path.join(TARGET, 'classes')
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    jar = os.path.join(out, entry.replace('/', '_'))
                    with open(jar, 'wb') as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            # Kotlin finds top-level functions through META-INF/*.kotlin_module
                            if c.endswith('/') or c.startswith('META-INF/') and not c.endswith('.kotlin_module'):
                                continue
                            j.extract(c, classes)
                    os.remove(jar)
                elif entry.startswith('res/') and not entry.endswith('/'):
                    z.extract(entry, out)
                elif entry in ('R.txt', 'AndroidManifest.xml'):
                    z.extract(entry, out)
        if os.path.isdir(os.path.join(out, 'res')):
            rewrite_res(os.path.join(out, 'res'))
        open(stamp, 'w').close()
    m = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read())
    return out, m.group(1)


def rewrite_res(res):
    """aapt2 input that aapt v1 reads otherwise."""
    macros = {}
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                text = open(os.path.join(res, d, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
            if d.startswith('values'):
                new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
                new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
                new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                             r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
                new = new.replace('<attr name="android:lStar"/>', '<attr name="lStar" format="float"/>')
                new = new.replace('android:lStar', 'lStar')
            else:
                new = re.sub(r'"@id/', '"@+id/', new)
                if 'android:lStar' in new:
                    if 'xmlns:app=' not in new:
                        new = new.replace('xmlns:android=', 'xmlns:app="http://schemas.android.com/apk/res-auto" xmlns:android=', 1)
                    new = new.replace('android:lStar', 'app:lStar')
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def parse_app_r():
    """{(type, name): value} and {styleable: [ids]} from the app's R.java."""
    text = open(APP_R).read()
    fields, arrays = {}, {}
    for cls in re.finditer(r'class (\w+) \{(.*?)\n\s*\}', text, re.S):
        t = cls.group(1)
        for m in re.finditer(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', cls.group(2)):
            fields[(t, m.group(1))] = int(m.group(2), 0)
        for m in re.finditer(r'int\[\]\s+(\w+)\s*=\s*new int\[\]\{([^}]*)\}', cls.group(2)):
            arrays[m.group(1)] = [int(v, 0) for v in m.group(2).replace(' ', '').split(',') if v]
    return fields, arrays


def parse_rtxt(path):
    values, arrays = {}, {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, t, name, value = parts
        if kind == 'int[]':
            arrays[name] = [int(v, 0) for v in value.strip().strip('{}').replace(' ', '').split(',') if v]
        else:
            values[(t, name)] = int(value.strip(), 0)
    return values, arrays


def aapt(res_dirs, out_dir, apk):
    os.makedirs(out_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--max-res-version', '29', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', out_dir, '--output-text-symbols', out_dir, '-F', apk]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    for d in res_dirs:
        cmd += ['-S', d]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    return parse_rtxt(os.path.join(out_dir, 'R.txt'))


def app_style_names():
    """R names a style with '_' where its XML name has '.' (AppTheme_Splash is AppTheme.Splash)."""
    names = {}
    for d in os.listdir(APP_RES):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(APP_RES, d)):
                if f.endswith('.xml'):
                    text = open(os.path.join(APP_RES, d, f), encoding='utf-8').read()
                    for n in re.findall(r'<style\s+name="([^"]+)"', text):
                        names[n.replace('.', '_')] = n
    return names


def write_public(fields, defined, res_dir):
    """Pins R.java's ids for what aapt defines; every id R.java names is also declared."""
    os.makedirs(os.path.join(res_dir, 'values'), exist_ok=True)
    styles = app_style_names()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (t, name), value in sorted(fields.items()):
        rt = TYPE_ALIAS.get(t, t)
        if t == 'styleable' or (rt, name) not in defined and rt != 'id':
            continue
        if rt == 'id':
            lines.append(f'  <item type="id" name="{name}"/>')
        xml_name = styles.get(name, name) if rt == 'style' else name
        lines.append(f'  <public type="{rt}" name="{xml_name}" id="0x{value:08x}"/>')
    lines.append('</resources>')
    open(os.path.join(res_dir, 'values', 'public.xml'), 'w').write('\n'.join(lines) + '\n')


def write_library_r(pkg, rtxt, values, arrays, out_root):
    classes = {}
    for line in open(rtxt):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, t, name = parts[:3]
        if kind == 'int[]':
            ids = arrays.get(name.replace('_android_lStar', '_lStar'), arrays.get(name, []))
            classes.setdefault(t, []).append(
                f'    public static int[] {name} = {{ {", ".join("0x%08x" % v for v in ids)} }};')
        else:
            v = values.get((t, name), values.get((t, name.replace('_android_lStar', '_lStar')), 0))
            if t == 'styleable':
                # an index into its styleable array: aapt's own index wins
                v = values.get((t, name.replace('_android_lStar', '_lStar')), int(parts[3], 0))
            classes.setdefault(t, []).append(f'    public static int {name} = 0x{v:x};')
    path = os.path.join(out_root, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    body = [f'package {pkg};', '', '/** Library R written by build/resources.py from the AAR\'s R.txt. */',
            'public final class R {']
    for t, fields in sorted(classes.items()):
        body.append(f'  public static final class {t} {{')
        body.extend('  ' + f for f in fields)
        body.append('  }')
    body.append('}')
    open(path, 'w').write('\n'.join(body) + '\n')


def main():
    libs = []
    for aar in read_aars():
        out, pkg = unpack(aar)
        libs.append((out, pkg))
    lib_res = [os.path.join(o, 'res') for o, _ in libs if os.path.isdir(os.path.join(o, 'res'))]
    fields, app_arrays = parse_app_r()

    work = os.path.join(TARGET, 'aapt')
    public_res = os.path.join(work, 'public-res')
    shutil.rmtree(public_res, ignore_errors=True)
    # pass 1: which resources exist; pass 2: the same with R.java's ids pinned
    defined, _ = aapt([APP_RES] + lib_res, os.path.join(work, 'pass1'), os.path.join(work, 'pass1.ap_'))
    write_public(fields, set(defined), public_res)
    values, arrays = aapt([public_res, APP_RES] + lib_res, os.path.join(work, 'final'),
                          os.path.join(TARGET, 'resources.ap_'))

    wrong = []
    for (t, name), v in fields.items():
        if t == 'styleable':
            if name in arrays and arrays[name] != app_arrays.get(name):
                wrong.append(f'styleable {name}')
            continue
        got = values.get((TYPE_ALIAS.get(t, t), name))
        if got is not None and got != v:
            wrong.append(f'{t}.{name}: R.java 0x{v:08x}, aapt 0x{got:08x}')
    for name, ids in app_arrays.items():
        if name in arrays and arrays[name] != ids:
            wrong.append(f'styleable {name}: R.java {ids}, aapt {arrays[name]}')
    if wrong:
        sys.exit('R.java and the packaged resources disagree:\n  ' + '\n  '.join(sorted(set(wrong))))

    gen = os.path.join(TARGET, 'generated-r')
    shutil.rmtree(gen, ignore_errors=True)
    done = set(OWN_R) | {PKG}
    for out, pkg in libs:
        rtxt = os.path.join(out, 'R.txt')
        if pkg in done or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        done.add(pkg)
        write_library_r(pkg, rtxt, values, arrays, gen)

    cfg = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n')
        f.write(f'android_resource_apk={os.path.join(TARGET, "resources.ap_")}\n')
        f.write(f'android_custom_package={PKG}\n')


if __name__ == '__main__':
    main()
