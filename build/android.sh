#!/usr/bin/env bash
# The Android part of the build, run by Maven (maven-antrun-plugin) from the project's root:
#   main: unzips each AAR that maven-dependency-plugin copied to target/aar/main, puts its classes.jar and
#         libs/*.jar onto target/classes, then runs Debian's aapt over the app's resources and the AARs'
#         to make R (target/generated-sources/r) and target/resources.ap_ for Robolectric;
#   test: puts the test AARs' classes (target/aar/test) onto target/test-classes.
set -euo pipefail
kind=$1
aars=target/aar/$kind
classes=target/classes
[ "$kind" = test ] && classes=target/test-classes
mkdir -p "$classes"
res=() packages=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
done
[ "$kind" = test ] && exit 0

extra=com.solrerio.common:com.solrerio.wearables:com.solrerio.wearables.hrm.engine
for p in "${packages[@]}"; do extra=$extra:$p; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
