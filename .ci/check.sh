#!/usr/bin/env bash
# Quick compile check for developers working in parallel: regenerates R into a temp dir and runs javac on
# all main sources into another temp dir (does not touch target/ beyond reading it). Needs one prior
# `mvn generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt`.
set -u
cd "$(dirname "$0")/.."
tmp=$(mktemp -d)
res=(); pkgs=()
for dir in target/aar-x/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
  fi
done
mkdir -p "$tmp/gen" "$tmp/out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/gen" -F "$tmp/r.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" || { echo "AAPT FAILED"; rm -rf "$tmp"; exit 1; }
find src/main/java "$tmp/gen" -name '*.java' > "$tmp/files"
javac -Xmaxerrs 10000 -nowarn -encoding UTF-8 -source 17 -target 17 -d "$tmp/out" -cp "target/classes:$(cat target/cp.txt)" @"$tmp/files" 2>&1 | grep -v "^Note:\|warning: \[options\]" 
rm -rf "$tmp"
