#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for (run by maven-antrun in generate-sources):
# unpacks the AARs' classes onto the class path, merges their resources (with the rewrites aapt v1 needs),
# runs aapt into the app's R.java and the resource apk, writes one R per library package, and the
# test_config.properties that Robolectric reads.  Usage: android-prepare.sh <basedir> <app package> <framework-res.apk>
set -euo pipefail
shopt -s nullglob
base=$1; pkg=$2; fwres=$3
t=$base/target
for tool in aapt unzip perl; do
  command -v $tool >/dev/null || { echo "missing $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fwres" ] || { echo "missing $fwres: apt-get install -y android-framework-res" >&2; exit 1; }

# a changed pom.xml means other libraries: start their classes and resources anew
if [ ! -f $t/aar/.pom-stamp ] || [ $base/pom.xml -nt $t/aar/.pom-stamp ]; then
  rm -rf $t/aar $t/aar-test $t/aar-res $t/classes $t/test-classes $t/resources.ap_ $t/generated-sources/r $t/generated-sources/r-libs
  mkdir -p $t/aar; touch $t/aar/.pom-stamp
fi

# classes of each AAR (classes.jar and libs/*.jar) into target/classes, test AARs into target/test-classes
unpack() { # <aar folder> <classes folder> <unpacked folder>
  mkdir -p $2
  for f in $1/*.aar; do
    [ -e "$f" ] || continue
    d=$3/$(basename $f .aar)
    if [ ! -d $d ] || [ $f -nt $d/.stamp ]; then
      rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
      for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $2 -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'; done
      touch $d/.stamp
    fi
  done
}
unpack $t/aar-files $t/classes $t/aar
unpack $t/aar-test-files $t/test-classes $t/aar-test

# classes compiled from the project's own sources are compiled anew each build: stale ones on the class path would
# be picked over changed sources (the AAR classes share target/classes but none of the project's packages, save
# androidx/, where the project only adds the generated data-binding classes: there only those go)
for root in main test; do
  out=$t/classes; [ $root = test ] && out=$t/test-classes
  [ -d $base/src/$root/java ] || continue
  (cd $base/src/$root/java && find . -type d) | while read -r d; do
    case "$d" in
      ./androidx/*) for f in "$base/src/$root/java/$d"/*.java; do rm -f "$out/$d/$(basename "$f" .java).class"; done ;;
      *) rm -f "$out/$d"/*.class ;;
    esac
  done
done

# resources: only when the app's resources, manifest or an AAR changed
res=$base/src/main/res; manifest=$base/src/main/AndroidManifest.xml
stale=0
[ -f $t/resources.ap_ ] || stale=1
if [ $stale = 0 ]; then
  [ -n "$(find $res $base/src/main/assets $manifest $t/aar-files -newer $t/resources.ap_ 2>/dev/null | head -1)" ] && stale=1
fi
if [ $stale = 1 ]; then
  rm -rf $t/aar-res $t/merged-assets $t/generated-sources/r $t/generated-sources/r-libs
  mkdir -p $t/aar-res $t/merged-assets $t/generated-sources/r $t/generated-sources/r-libs
  # the macros of all AARs (aapt2 only): name -> value, inlined where @macro/name is used
  perl -0ne 'while (/<macro name="([^"]+)">(.*?)<\/macro>/gs) { print "$1\t$2\n" }' $t/aar/*/res/values/values.xml > $t/aar-res/.macros 2>/dev/null || true
  sflags=()
  for d in $(ls -d $t/aar/*/res 2>/dev/null | sort); do
    name=$(basename $(dirname $d)); out=$t/aar-res/$name
    mkdir -p $out
    for sub in $d/*; do
      case $(basename $sub) in *-v3?) continue;; esac
      cp -r $sub $out/
    done
    find $out -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      BEGIN { local $/ = "\n"; open(M, "<", "'$t'/aar-res/.macros"); while (<M>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<macro name="[^"]+">.*?<\/macro>\s*//gs;
      s/\@macro\/([A-Za-z0-9_.]+)/$m{$1}/g;
      s/(<attr )format="[^"]*" (name="android:[^"]+")/$1$2/g;
      s/(<attr name="android:[^"]+") format="[^"]*"/$1/g;
      s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
      s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
      s/\s+android:lStar="[^"]*"//g;
      s/="\@id\//="\@+id\//g;'
    [ -d $(dirname $d)/assets ] && cp -r $(dirname $d)/assets/. $t/merged-assets/
    sflags+=(-S $out)
  done
  [ -d $base/src/main/assets ] && cp -r $base/src/main/assets/. $t/merged-assets/
  aapt package -f -m --auto-add-overlay -M $manifest -I $fwres -S $res "${sflags[@]}" \
    -A $t/merged-assets -J $t/generated-sources/r -F $t/resources.ap_ --min-sdk-version 24 --target-sdk-version 34
  rfile=$t/generated-sources/r/${pkg//.//}/R.java
  perl -pi -e 's/public static final class/public static class/' $rfile
  # one R per library package; its nested classes extend the app's, so library bytecode finds every field
  kinds=$(grep -o 'public static class [a-z]*' $rfile | awk '{print $4}')
  for m in $t/aar/*/AndroidManifest.xml; do
    lp=$(perl -ne 'print $1 if /package="([^"]+)"/' $m)
    [ -n "$lp" ] && [ "$lp" != "$pkg" ] || continue
    dir=$t/generated-sources/r-libs/${lp//.//}; [ -f $dir/R.java ] && continue
    mkdir -p $dir
    { echo "package $lp;"; echo "public final class R {"
      for k in $kinds; do echo "  public static class $k extends $pkg.R.$k {}"; done
      echo "}"; } > $dir/R.java
  done
fi

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$t/merged-assets
android_custom_package=$pkg
PROPS
