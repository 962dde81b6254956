#!/usr/bin/env bash
# Build step: puts the classes of the AARs on the class path and makes R and the resource package with aapt.
# $1: the build folder (target).
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/../.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$target/aar-unpacked/$name"
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir"
		unzip -q -o "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
		done
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
# the app's own R packages beside com.belsaro.mdc.android.gui
packages+=(com.belsaro.android.lib com.dalnedor.android.utils com.dalnedor.android.namirialfea.license)
extra=$(printf '%s\n' "${packages[@]}" | grep -v "^me.dm7.barcodescanner.z" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
	-M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
	-A "$top/src/main/assets" \
	-I "$framework" -J "$target/generated-sources/r" \
	--custom-package com.belsaro.mdc.android.gui --extra-packages "$extra" \
	-F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.belsaro.mdc.android.gui
PROPS
# the hosts file of the test JVM: the activation host on a loopback address of this checkout's own,
# so that builds in several checkouts can each serve its port
n=$(( $(printf '%s' "$target" | cksum | cut -d' ' -f1) % 250 + 2 ))
printf '127.0.%s.1 activation.example\n127.0.0.1 localhost\n' "$n" > "$target/hosts"
