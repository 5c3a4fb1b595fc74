#!/usr/bin/env bash
# Unpacks each AAR under $1/aar-files into $1/aars/<name>/, and its classes.jar (and libs/*.jar) into $1/classes.
# AARs built against the old support library (betterpickers) are jetified to AndroidX first.
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/library-3.1.0.aar; do
  if [ -f "$aar" ] && [ ! -f "$aar.jetified" ]; then
    java -cp "$JETIFIER_CLASSPATH" "$(dirname "$0")/Jetify.java" "$aar" "$aar.tmp" 2>/dev/null
    mv "$aar.tmp" "$aar" && touch "$aar.jetified"
  fi
done
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    touch "$dir/.unpacked"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar" && rm -f META-INF/MANIFEST.MF); fi
  done
done
