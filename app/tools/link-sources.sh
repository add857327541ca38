#!/usr/bin/env bash
# Lays out the part of src/main/java that the build compiles (app/sources.txt: a folder or file per line, relative
# to src/main/java; "stubs/java" adds the stand-ins' source root; a line "!path" leaves that file or package
# folder out) as a tree of links in target/src-main.
set -euo pipefail
app=$1
root=$(cd "$app/.." && pwd)
dest=$app/target/src-main
rm -rf "$dest" && mkdir -p "$dest"
while read -r line; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  if [ "${line:0:1}" = "!" ]; then
    rm -rf "${dest:?}/${line:1}"
  elif [ "$line" = "stubs/java" ]; then
    cp -rs "$root/stubs/java/." "$dest/"
  else
    mkdir -p "$dest/$(dirname "$line")"
    cp -rs "$root/src/main/java/$line" "$dest/$(dirname "$line")/"
  fi
done < "$app/sources.txt"
