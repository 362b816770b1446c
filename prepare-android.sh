#!/usr/bin/env bash
# Run by pom.xml in generate-sources, with Maven's java.home as $1. Unpacks the AARs that Maven
# copied to target/aar and target/aar-test, puts their classes on the class paths, makes the
# resource APK (app and library resources) and the libraries' R classes with Debian's aapt, and
# builds native-lib from src/main/cpp with cmake for this machine.
set -euo pipefail
java_home=$1
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
mkdir -p $target/classes $target/aar-test-classes $target/generated-sources/r
for aar in $target/aar/*.aar $target/aar-test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
    classes=$target/classes
    [[ $aar == $target/aar-test/* ]] && classes=$target/aar-test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [[ $aar == $target/aar/* ]]; then
        # aapt v1 takes neither <id name="x"/> nor the API 31 attribute android:lStar.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -f $target/resources.apk
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I $framework -J $target/generated-sources/r --custom-package androidx.appcompat \
    --extra-packages "$extra" -F $target/resources.apk
[ -f $target/resources.apk ] || { echo "aapt wrote no $target/resources.apk" >&2; exit 1; }
# androidx.core reads ColorStateListItem_android_lStar, dropped above: it gets the app attribute's.
core_r=$target/generated-sources/r/androidx/core/R.java
sed -i 's#^\(\s*public static final int ColorStateListItem_\)lStar\( = [0-9]*;\)#&\n\1android_lStar\2#' $core_r
grep -q ColorStateListItem_android_lStar $core_r

cmake -S src/main/cpp -B $target/cmake -DCMAKE_BUILD_TYPE=Release -DJNI_INCLUDE_DIR="$java_home/include" > /dev/null
cmake --build $target/cmake > /dev/null
