#!/usr/bin/env bash
# TEMPORARY (issue 2): copies src/main/java to <build-dir>/src-main without the files listed in
# tools/build-excludes.txt, so that kotlinc and javac compile only what builds yet.
# Goes away, with the list, once the list is empty.
set -euo pipefail
base=$1 target=$2
rm -rf "$target/src-main"
cp -r "$base/src/main/java" "$target/src-main"
grep -v '^#' "$base/tools/build-excludes.txt" | while read -r f; do [ -n "$f" ] && rm -f "$target/src-main/$f"; done
