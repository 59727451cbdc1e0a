#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt, as the Android build would:
#  - unpacks the AARs (target/aars/*.aar) and puts their classes on the class path (target/classes);
#  - links src/main/res with the AARs' res against framework-res.apk, writing and compiling R for the
#    manifest package and for every other R package the code imports (one set of ids for all of them);
#  - packages res, manifest and src/main/assets into target/resources.ap_ and writes the
#    test_config.properties through which Robolectric loads them.
set -euo pipefail
target=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aars"

# R packages that the code imports besides the manifest package (com.velrodor.advisor)
own_packages=(
  com.velrodor com.velrodor.common com.velrodor.market com.velrodor.news com.velrodor.user
  com.velrodor.search com.velrodor.chart com.velrodor.clue com.velrodor.message com.velrodor.manage
  com.velrodor.marketbase com.velrodor.marketkit com.velrodor.marketui com.velrodor.quote
  com.velrodor.quotes com.velrodor.quoteui com.velrodor.resources com.velrodor.sdk.hybrid
  com.velrodor.sdk.marketui com.velrodor.stock com.velrodor.trade lthj.exchangestock.trade
  com.jalvirex.fxc.tchat com.jalvirex.fxc.open.base exocr com.mobile.auth
)

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=("${own_packages[@]}")
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  stamp="$aar/.unpacked"
  if [ ! -e "$stamp" ] || [ "$file" -nt "$stamp" ]; then
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    # the AAR's code goes on the class path as its classes.jar (and libs/*.jar) would
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    # aapt rejects the short <id name="x"/> tag: write it as <item type="id" .../>
    if [ -d "$aar/res" ]; then
      find "$aar/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$stamp"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

assets_args=()
[ -d "$root/src/main/assets" ] && assets_args=(-A "$root/src/main/assets")

extra=$(IFS=:; echo "${packages[*]}")
rm -f "$target/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

# R goes straight into the class path, so that the pom's source excludes never hide an R package
find "$target/generated-sources/r" -name R.java > "$target/r-sources.txt"
javac -nowarn --release 17 -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"
# code inlines R's ids: when they change, have the compiler plugin rebuild every source
sum=$(cat $(cat "$target/r-sources.txt") | md5sum)
if [ "$sum" != "$(cat "$target/r.md5" 2>/dev/null)" ]; then
  rm -rf "$target/maven-status/maven-compiler-plugin/compile"
  echo "$sum" > "$target/r.md5"
fi

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.velrodor.advisor
EOF
