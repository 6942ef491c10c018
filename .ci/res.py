#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt (v1), the way an Android build does, before kotlinc.

  python3 .ci/res.py [SRC_DIR]     (run by the build in generate-sources; SRC_DIR defaults to target/build-src)

1. Copies the res/ folder of every unpacked AAR (target/aars/*) to target/aapt/lib/ and patches the copy
   where aapt v1 can't read what aapt2 wrote (the libraries themselves are not touched):
   `<id name=x/>`, `<macro>` and `@macro/` references, API 31+ content (android:lStar, res/*-v31+),
   `format` on redeclared android: attrs in styleables, duplicate styleable children, forward `@id/`
   references in layouts, `NN%` dimens.
2. Runs aapt on src/main/res (first: it wins) and the patched library folders together, with the API 29
   framework (android-framework-res): one merged package hu.torsalor.menetrend (non-transitive R off), written
   as target/aapt/resources.ap_ (the binary resources and manifest that Robolectric loads) and R.txt.
3. Writes R.java into SRC_DIR from R.txt: hu.torsalor.menetrend.R with every symbol, and each library's R
   (its package from its manifest) with the symbols of its own R.txt and the app's values, as the Android
   Gradle plugin does. (aapt's own --extra-packages would write every symbol into each of ~160 classes.)
4. Writes com/android/tools/test_config.properties on the test classpath (target/test-classes).
"""
import glob, os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
T = 'target'
AARS, WORK = T + '/aars', T + '/aapt'
LIB = WORK + '/lib'
SRC = sys.argv[1] if len(sys.argv) > 1 else T + '/build-src'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP = 'hu.torsalor.menetrend'
# attrs added after API 29 that library styleables name; aapt's framework lacks them, the runtime has them
ANDROID_ATTRS = {'lStar': 0x01010647}


def newest(paths):
    t = 0
    for p in paths:
        for r, _, fs in os.walk(p):
            t = max(t, os.path.getmtime(r))      # a deleted file changes its folder
            for f in fs:
                t = max(t, os.path.getmtime(os.path.join(r, f)))
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
    return t


def libs():
    """(name, package) of every unpacked AAR."""
    out = []
    for d in sorted(os.listdir(AARS)):
        m = os.path.join(AARS, d, 'AndroidManifest.xml')
        pkg = re.search(r'package="([^"]+)"', open(m).read()).group(1) if os.path.exists(m) else None
        out.append((d, pkg))
    return out


def patch_libraries():
    shutil.rmtree(LIB, ignore_errors=True)
    macros = {}
    for d, _ in libs():
        res = os.path.join(AARS, d, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        for v in glob.glob(res + '/values*/*.xml'):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(v, encoding='utf-8').read()))
        shutil.copytree(res, os.path.join(LIB, d, 'res'),
                        ignore=lambda dir, names: [n for n in names if re.search(r'-v3[1-9]\b', n)])

    def macro(v, depth=0):
        while v.startswith('@macro/') and depth < 20:
            v, depth = macros.get(v[7:], v), depth + 1
        return v

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)

    for p in glob.glob(LIB + '/*/res/**/*.xml', recursive=True):
        s = o = open(p, encoding='utf-8', errors='replace').read()
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<macro\b[^>]*>.*?</macro>', '', s, flags=re.S)
        s = re.sub(r'@macro/([\w.]+)', lambda m: macro(m.group(0)), s)
        s = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', s)
        s = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', s)
        s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
        s = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, s, flags=re.S)
        if '/layout' in p:
            s = re.sub(r'="@id/', '="@+id/', s)
        if '/values' in p:
            s = re.sub(r'<dimen name="([^"]+)">([\d.]+%p?)</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        if s != o:
            open(p, 'w', encoding='utf-8').write(s)
    open(LIB + '/.done', 'w').close()


TYPE_IDS = {'animator': 2, 'array': 3, 'attr': 4, 'bool': 5, 'color': 6, 'dimen': 7, 'drawable': 8, 'id': 9,
            'integer': 10, 'interpolator': 11, 'layout': 12, 'menu': 14, 'mipmap': 15, 'plurals': 16, 'raw': 17,
            'string': 18, 'style': 19, 'xml': 20}
VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None, 'eat-comment': None,
              'public': None, 'skip': None, 'macro': None, 'enum': None, 'flag': None}


def type_names(res_dirs):
    """{type: a resource name of that type} over the given res folders."""
    found = {}
    for res in res_dirs:
        for d in sorted(os.listdir(res)):
            typ = d.split('-')[0]
            if typ != 'values':
                for f in sorted(os.listdir(os.path.join(res, d))):
                    found.setdefault(typ, f.split('.')[0])
                continue
            for f in sorted(glob.glob(os.path.join(res, d, '*.xml'))):
                for tag, attrs in re.findall(r'<([\w-]+)\b([^>]*?\bname="[^"]+"[^>]*)>', open(f, encoding='utf-8').read()):
                    name = re.search(r'\bname="([^"]+)"', attrs).group(1)
                    t = re.search(r'\btype="([^"]+)"', attrs)
                    typ = t.group(1) if tag == 'item' and t else VALUE_TAGS.get(tag, tag)
                    if typ and typ != 'item' and not name.startswith('android:'):
                        found.setdefault(typ, name)
    return found


def pin_types(app_res, lib_res, out):
    """aapt v1 wants attr as type 1 unless every type has a public id (then type 1 may stay empty): the code's
    numeric ids want attr 0x7f04, color 0x7f06, ... So each type that src/main/res/values/public.xml doesn't pin
    gets one resource pinned here, in the type order of an aapt2 build (anim moves up: it can't be type 1)."""
    pinned = set()
    for f in glob.glob(app_res + '/values*/*.xml'):
        pinned |= set(re.findall(r'<public\b[^>]*\btype="([^"]+)"', open(f, encoding='utf-8').read()))
    types = type_names([app_res] + lib_res)
    free = iter(range(21, 255))
    lines = []
    for typ in sorted(types):
        if typ in pinned or typ in ('public', 'styleable'):
            continue
        tid = TYPE_IDS.get(typ) or next(free)
        lines.append(f'    <public type="{typ}" name="{types[typ]}" id="0x7f{tid:02x}0000"/>')
    os.makedirs(out + '/values', exist_ok=True)
    open(out + '/values/public-types.xml', 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by .ci/res.py -->\n<resources>\n'
        + '\n'.join(lines) + '\n</resources>\n')


def read_symbols(path):
    """R.txt -> {type: {name: value}}, value an int or a list of ints (styleable arrays)."""
    syms = {}
    for line in open(path):
        m = re.match(r'(int|int\[\]) (\w+) (\w+) (.*)$', line.strip())
        if not m:
            continue
        kind, typ, name, val = m.groups()
        if kind == 'int[]':
            v = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', val)]
        else:
            v = int(val, 0)
        syms.setdefault(typ, {})[name] = v
    return syms


def add_android_attrs(syms, lib_syms):
    """Puts back into each styleable the API 30+ android: attrs that the patches dropped (lStar), sorted by id."""
    st = syms.get('styleable', {})
    for ls in lib_syms:
        for name in ls.get('styleable', {}):
            m = re.match(r'(\w+?)_android_(\w+)$', name)
            if not m or name in st or m.group(2) not in ANDROID_ATTRS or m.group(1) not in st:
                continue
            parent, attr = m.group(1), ANDROID_ATTRS[m.group(2)]
            old = st[parent]
            new = sorted(old + [attr])
            children = {k: v for k, v in st.items() if isinstance(v, int) and k.startswith(parent + '_')
                        and k[len(parent) + 1:] and old[v:v + 1]}
            for k, v in children.items():
                st[k] = new.index(old[v])
            st[parent] = new
            st[name] = new.index(attr)


def write_r(pkg, syms, names=None):
    """R.java for pkg: all of syms, or only `names` ({type: set}) with syms' values (0 / {} where aapt made none)."""
    out = ['/* Generated by .ci/res.py from aapt\'s R.txt; do not edit. */', f'package {pkg};', '',
           'public final class R {']
    types = sorted(names) if names is not None else sorted(syms)
    missing = 0
    for typ in types:
        out.append(f'    public static final class {typ} {{')
        have = syms.get(typ, {})
        for name in sorted(names[typ] if names is not None else have):
            v = have.get(name)
            if v is None:
                missing += 1
            if isinstance(v, list) if v is not None else names[typ][name] == 'array':
                vals = ', '.join('0x%08x' % x for x in (v or []))
                out.append(f'        public static final int[] {name} = {{ {vals} }};')
            else:
                out.append(f'        public static final int {name} = 0x%08x;' % (v or 0))
        out.append('    }')
    out.append('}')
    d = os.path.join(SRC, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(out) + '\n')
    return missing


def main():
    manifest, res = 'src/main/AndroidManifest.xml', 'src/main/res'
    if not os.path.exists(LIB + '/.done') or newest([AARS]) > os.path.getmtime(LIB + '/.done') \
            or os.path.getmtime(__file__) > os.path.getmtime(LIB + '/.done'):
        patch_libraries()
    apk, rtxt = WORK + '/resources.ap_', WORK + '/R.txt'
    assets = 'src/main/assets'     # bundled files the code opens as file:///android_asset/...
    if not os.path.exists(apk) or newest([manifest, res, assets, LIB + '/.done', __file__]) > os.path.getmtime(apk):
        os.makedirs(WORK + '/gen', exist_ok=True)
        lib_res = [os.path.join(LIB, d, 'res') for d in sorted(os.listdir(LIB)) if os.path.isdir(os.path.join(LIB, d, 'res'))]
        app = WORK + '/app/res'      # src/main/res + the type pins
        shutil.rmtree(WORK + '/app', ignore_errors=True)
        shutil.copytree(res, app)
        pin_types(res, lib_res, app)
        args = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
                '-M', manifest, '-I', FRAMEWORK, '-S', app]
        for d in lib_res:
            args += ['-S', d]
        args += ['-A', assets]
        args += ['-F', apk + '.tmp', '-m', '-J', WORK + '/gen', '--output-text-symbols', WORK]
        r = subprocess.run(args, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('aapt failed')
        os.replace(apk + '.tmp', apk)
    syms = read_symbols(rtxt)
    lib_syms = {}
    for d, pkg in libs():
        t = os.path.join(AARS, d, 'R.txt')
        if pkg and pkg != APP and os.path.exists(t) and os.path.getsize(t):
            s = read_symbols(t)
            into = lib_syms.setdefault(pkg, {})
            for typ, names in s.items():
                into.setdefault(typ, {}).update({n: ('array' if isinstance(v, list) else 'int') for n, v in names.items()})
    add_android_attrs(syms, list(lib_syms.values()))
    write_r(APP, syms)
    missing = sum(write_r(pkg, syms, names) for pkg, names in lib_syms.items())
    print(f'res.py: R for {APP} and {len(lib_syms)} libraries; {missing} library symbols with no resource (0)')
    cfg = T + '/test-classes/com/android/tools'
    os.makedirs(cfg, exist_ok=True)
    open(cfg + '/test_config.properties', 'w').write(
        f'android_merged_manifest={os.path.abspath(manifest)}\n'
        f'android_resource_apk={os.path.abspath(apk)}\n'
        f'android_custom_package={APP}\n')


if __name__ == '__main__':
    main()
