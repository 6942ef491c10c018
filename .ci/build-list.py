#!/usr/bin/env python3
"""Keeps not-built.txt true: the source files (under src/main/java) that don't compile yet.

  python3 .ci/build-list.py                 compile; list each failing file; repeat until the build passes
  python3 .ci/build-list.py try PREFIX...   take the listed files under PREFIX (or all: try .) out of the
                                            list, then as above, putting back only those that fail

A file that was built before and fails now is never listed: the run stops and names it instead.
"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
LIST = 'not-built.txt'
err = re.compile(r'^\[ERROR\] (?:file://)?' + re.escape(root) + r'/target/build-src/(\S+?\.(?:kt|java))[:\[]')


def read():
    return [l.strip() for l in open(LIST) if l.strip()]


def write(files):
    open(LIST, 'w').write(''.join(f + '\n' for f in sorted(set(files))))


before = read()
tried = set()
if sys.argv[1:2] == ['try']:
    prefixes = [p.rstrip('/') for p in sys.argv[2:]] or ['.']
    tried = {f for f in before if any(p == '.' or f == p or f.startswith(p + '/') for p in prefixes)}
    write(set(before) - tried)
it = 0
while True:
    it += 1
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile', '-Dkotlin.compiler.daemon=false'],
                       capture_output=True, text=True, env=dict(os.environ, MAVEN_OPTS=os.environ.get('MAVEN_OPTS', '-Xmx6g')))
    out = r.stdout + r.stderr
    open('target/build-list.log', 'w').write(out)
    bad = {m.group(1) for l in out.splitlines() for m in [err.match(l)] if m}
    print(f'round {it}: failing files {len(bad)}', flush=True)
    if r.returncode == 0:
        break
    if not bad:
        sys.exit('the build fails outside the sources: see target/build-list.log')
    old = bad - set(before)
    if old:
        write(before)
        sys.exit('files that were built before fail now (the list is restored): ' + ' '.join(sorted(old)))
    write(set(read()) | bad)
gone = sorted(set(before) - set(read()))
print(f'{len(gone)} files came into the build; {len(read())} still listed')
