#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in target/aar-files: its classes (classes.jar and libs/*.jar) into
# target/classes, so that this module's jar carries them, and its res/, R.txt and manifest into target/aar/<name>/
# for aapt, with the res rewritten into what Debian's aapt v1 reads (sanitize-res.py).
set -euo pipefail
target=$1
tools=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar/$name"
  [ -f "$out/.done" ] && continue
  rm -rf "$out" && mkdir -p "$out"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$out" 2>/dev/null || true
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' -d "$target/classes" > /dev/null
  done
  rm -rf "$out/classes.jar" "$out/libs"
  [ -d "$out/res" ] && python3 "$tools/sanitize-res.py" "$out/res"
  touch "$out/.done"
done
