#!/bin/bash
# usage: bash build/fixpoint.sh
# Recomputes build/excluded.txt from scratch: compiles every first-commit and added file under
# src/main/java (plus the aapt R classes), leaves out each file with a javac error, and repeats
# until the rest compiles. Prints the counts; the last javac log is REPO/target/fixpoint-javac.log
# and the first round's (all errors of all files) is REPO/target/fixpoint-round1.log.
set -u
R=$(cd "$(dirname "$0")/.." && pwd)
cd "$R" || exit 1
T=$R/target
mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=$T/cp.txt -Dmdep.includeScope=compile >/dev/null 2>&1 \
  || mvn -q -B dependency:build-classpath -Dmdep.outputFile=$T/cp.txt -Dmdep.includeScope=compile >/dev/null 2>&1 \
  || { echo "classpath failed"; exit 1; }
# Make sure AARs are there
mvn -q -B -o initialize >/dev/null 2>&1 || mvn -q -B initialize >/dev/null 2>&1
L=$(tr ':' '\n' < $T/cp.txt | grep lombok | head -1)
head -2 build/excluded.txt | grep '^#' > $T/ex-head.txt
cp $T/ex-head.txt build/excluded.txt
mkdir -p $T/emptysp
iter=0
while true; do
  iter=$((iter+1))
  bash build/prepare.sh $T >$T/prepare.log 2>&1 || { echo "prepare failed, see $T/prepare.log"; tail -5 $T/prepare.log; exit 1; }
  # the AARs' classes, not target/classes, which may hold stale classes of an earlier build
  CP=$(cat $T/cp.txt):$(ls $T/aars/*/classes.jar | tr '\n' ':')
  find $T/included-src $T/generated-sources/r $( [ -d $R/stubs ] && echo $R/stubs ) -name "*.java" > $T/files.txt
  rm -rf $T/fpout; mkdir -p $T/fpout
  javac -J-Xmx2g -nowarn -encoding UTF-8 --release 17 -processorpath "$L" -Xmaxerrs 1000000 -implicit:none \
    -sourcepath $T/emptysp -cp "$CP" -d $T/fpout @$T/files.txt > $T/fixpoint-javac.log 2>&1
  [ $iter = 1 ] && cp $T/fixpoint-javac.log $T/fixpoint-round1.log
  bad=$(grep -oE "^$T/included-src/[^:]+\.java" $T/fixpoint-javac.log | sort -u | sed "s|$T/included-src/||")
  other=$(grep -E "error:" $T/fixpoint-javac.log | grep -v "^$T/included-src/" | head -3)
  [ -n "$other" ] && { echo "errors outside src/main/java:"; echo "$other"; exit 1; }
  n=$(echo -n "$bad" | grep -c .)
  echo "round $iter: $(wc -l < $T/files.txt) files, $n failing, $(grep -c 'error:' $T/fixpoint-javac.log) errors"
  [ "$n" = 0 ] && break
  echo "$bad" >> build/excluded.txt
done
{ cat $T/ex-head.txt; grep -v '^#' build/excluded.txt | sort -u; } > $T/ex.txt && mv $T/ex.txt build/excluded.txt
echo "left out: $(grep -vc '^#' build/excluded.txt) files"
