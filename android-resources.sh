#!/usr/bin/env bash
# Build step (Maven's initialize phase): unpacks each AAR that Maven copied to target/aar, puts its
# classes into target/classes, and links the app's resources with theirs through Debian's aapt into
# R sources (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes generated-sources/r
res=()
packages=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
