#!/usr/bin/env bash
# Maven-driven "Android build" for Robolectric tests, without the Android SDK or Gradle.
# Inputs (from the pom): AARs and apklibs copied by maven-dependency-plugin into target/aar-libs/{main,test}.
#  1. unpack each AAR/apklib to target/aar/{main,test}/<groupId.artifactId-version>/
#  2. merge classes.jar (+ libs/*.jar) of main AARs into target/classes, of test AARs into target/test-classes;
#     copy apklib sources to target/apklib-src (compiled with the app)
#  3. aapt: R.java for the app package + every library package that has res/, and the resource apk
#  4. write com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
BASEDIR=$(cd "${1:?basedir}" && pwd)
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$BASEDIR/target
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)

if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }
else x() { (cd "$2" && jar xf "$1"); }; fi

unpack_scope() {  # $1 = main|test  $2 = class output dir
  local scope=$1 out=$2 aar name dir
  mkdir -p "$out"
  for aar in "$T/aar-libs/$scope"/*.aar "$T/aar-libs/$scope"/*.apklib; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar"); name=${name%.*}
    [ "$scope" = test ] && [ -e "$T/aar-libs/main/$name.aar" ] && continue
    dir=$T/aar/$scope/$name
    if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      x "$aar" "$dir"
      touch "$dir/.done"
    fi
    case "$aar" in
      *.apklib)  # sources compile with the app; its bundled support-v4 jar is left out
        mkdir -p "$T/apklib-src"; cp -r "$dir/src/." "$T/apklib-src/" ;;
      *)
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
          if [ -e "$jar" ]; then x "$jar" "$out"; fi
        done ;;
    esac
  done
  rm -f "$out/META-INF/MANIFEST.MF"
}
unpack_scope main "$T/classes"
unpack_scope test "$T/test-classes"
# PullToRefreshWebView(2) and extras/ use android.util.FloatMath, gone from the SDK
rm -rf "$T/apklib-src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java" \
       "$T/apklib-src/com/handmark/pulltorefresh/library/extras"
# IcsLinearLayout's private hasDividerBeforeChildAt now clashes with LinearLayout's protected one
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
  "$T/apklib-src/com/viewpagerindicator/IcsLinearLayout.java"

RES_ARGS=() ; EXTRA=()
for dir in "$T"/aar/main/*/; do
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    RES_ARGS+=(-S "$dir/res")
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA_PKGS=$(IFS=:; echo "${EXTRA[*]}")

mkdir -p "$T/generated-sources/r" "$BASEDIR/src/main/res"
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay ${AAPT_EXTRA_FLAGS:-} \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA_PKGS" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# the app's Manifest.java (its permission names) is in the first commit already
rm -f "$T/generated-sources/r/$(echo "$PKG" | tr . /)/Manifest.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: app package $PKG, extra R packages: $EXTRA_PKGS"
