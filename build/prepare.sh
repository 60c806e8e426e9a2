#!/usr/bin/env bash
# Prepares the Maven build: copies the sources that are in the build (all of src/main/java less
# the files named in build/excluded.txt), puts the AARs' classes on the class path and links the
# app's and the AARs' resources with aapt into R classes and the resources apk Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
src="$target/included-src"
rm -rf "$src"
cp -r "$root/src/main/java" "$src"
sed '/^\s*#/d;/^\s*$/d' "$root/build/excluded.txt" | while read -r f; do rm -rf "${src:?}/$f"; done

# Packages of the project's own code that use an R class of their own.
packages=(com.galmefen.resources com.galmefen.app app.core.resource app.dictionary_manager util.ui
  com.galmefen.dictionary_manager com.galmefen.dictionary_manager_ui com.galmefen.quiz_ui com.galmefen.quiz
  com.galmefen.search_ui com.galmefen.user_core_manager_ui com.galmefen.settings_ui
  com.galmefen.history_manager_ui com.galmefen.navigation_manager
  app.about app.article.list2 app.dictionary.ui app.news app.search.ui app.settings app.ui3 app.library
  com.galmefen.article_manager com.galmefen.dictionary_manager_factory
  com.galmefen.dictionary_manager_ui_oald10 com.galmefen.favorites_manager com.galmefen.quiz
  com.galmefen.settings_manager com.galmefen.sound_manager com.galmefen.word_of_day)

for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  dir=${file%.aar}
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done

mkdir -p "$target/classes"
res_args=()
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  if [ -f "$aar/classes.jar" ] && [ ! -f "$target/classes/.aar-$name" ]; then
    (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*' && touch ".aar-$name")
  fi
  if [ -d "$aar/res" ]; then
    fixed="$target/aar-res/$name"
    if [ ! -d "$fixed" ]; then
      mkdir -p "$fixed" && cp -r "$aar/res/." "$fixed/"
      { grep -rl '<id name=' "$fixed" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    fi
    res_args+=(-S "$fixed")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$extra"
