#!/usr/bin/env bash
# Resource pipeline: unzips the AARs that maven-dependency-plugin copied to target/aars, puts their
# classes on the class path (target/classes for the app's, target/test-classes for the tests'), and
# runs Debian's aapt over src/main/res and the AARs' res/: it writes R for the app package, for every
# other R package the tree names ($2, colon separated) and for each AAR's own package, and the
# resource package, with the assets of src/main/assets, that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
framework="$1"
packages="$2"
out=target/aars
res_args=()
extra="$packages"
unpack() { # $1 aar, $2 classes dir, $3 res too (main) or not (test)
  local dir="$out/x/$(basename "$1" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # an empty jar (support-v4 only bundles others; bugly's classes.jar) leaves unzip with nothing to
    # extract (11) or only a warning (1)
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || case $? in 1|11) ;; *) false ;; esac; }
  done
  [ "$3" = main ] || return 0
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra="$extra:$pkg"
  return 0
}
for aar in "$out"/main/*.aar; do [ -f "$aar" ] && unpack "$aar" target/classes main; done
for aar in "$out"/test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$out/main/$(basename "$aar")" ] && unpack "$aar" target/test-classes test
done
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$extra"
