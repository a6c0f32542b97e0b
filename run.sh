#!/bin/bash
# Starts the client on a configuration store file:  ./run.sh my-store.xml
# A file that does not exist yet is created from the shipped type definitions.
#
# 1. builds target/classes with the root pom when a source or resource is newer than the last build;
# 2. platform/assemble.py: the Eclipse platform (platform/pom.xml), the client bundle and config.ini;
# 3. starts Equinox through its launcher. Without a DISPLAY the window opens in Xvfb (xvfb-run).
# FENLEFEN_WORK (default target) and FENLEFEN_CLASSES (default target/classes) change the folders used.
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$PWD

if [ $# -lt 1 ]; then
	echo "usage: $0 STORE.xml" >&2
	exit 2
fi
STORE=$(realpath -m -- "$1")
WORK=$(realpath -m -- "${FENLEFEN_WORK:-target}")
CLASSES=$(realpath -m -- "${FENLEFEN_CLASSES:-target/classes}")
STAMP="$WORK/run/.built"

if [ -z "${FENLEFEN_CLASSES:-}" ]; then
	if [ ! -f "$STAMP" ] || [ -n "$(find pom.xml src/main stubs/src/main -newer "$STAMP" -type f 2>/dev/null | head -1)" ]; then
		mvn -q -B -DskipTests compile
		mkdir -p "$WORK/run"
		touch "$STAMP"
	fi
fi

python3 platform/assemble.py --work "$WORK" --classes "$CLASSES"

RUN="$WORK/run"
rm -rf "$RUN/data" "$RUN"/configuration/org.eclipse.*
mkdir -p "$RUN/data" "$RUN/home" "$RUN/solutions"
LAUNCHER=$(ls "$WORK"/platform/launcher/org.eclipse.equinox.launcher-*.jar)

JAVA_CMD=(java
	--add-exports java.security.jgss/sun.security.krb5=ALL-UNNAMED
	--add-exports java.security.jgss/sun.security.krb5.internal=ALL-UNNAMED
	--add-exports java.security.jgss/sun.security.krb5.internal.ktab=ALL-UNNAMED
	--add-exports java.security.jgss/sun.security.krb5.internal.crypto=ALL-UNNAMED
	'-Dorg.osgi.framework.bootdelegation=sun.*'
	# Jython is embedded in the client bundle, where it cannot find its own jar: its library is read
	# through the class loader instead.
	-Dpython.path=__pyclasspath__/Lib
	-Duser.home="$RUN/home"
	${FENLEFEN_JAVA_OPTS:-}
	-jar "$LAUNCHER"
	-configuration "$RUN/configuration"
	-data "$RUN/data"
	-consoleLog -clearPersistedState
	"$STORE")

# the working directory holds solutions/ (ManagerEntityStore.initPacks)
cd "$RUN"
if [ -z "${DISPLAY:-}" ]; then
	exec xvfb-run -a -s "-screen 0 1280x800x24" "${JAVA_CMD[@]}"
fi
exec "${JAVA_CMD[@]}"
