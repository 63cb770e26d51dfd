#!/bin/bash
# Starts the Eclipse IDE workbench with CSV Master installed, on $DISPLAY.
# Bundles come from Maven Central; the IDE lives under target/ide with a fresh workspace.
set -e
cd "$(dirname "$0")"
IDE="$PWD/target/ide"
PLUGINS="$IDE/plugins"

[ -f target/de.elretro.csvmaster-1.0.0.jar ] || mvn -B -q package -DskipTests
if [ ! -d "$PLUGINS" ]; then
	mvn -B -q dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$PLUGINS"

	# folder bundles around jars that Maven Central serves without a usable OSGi manifest
	wrap() { # name version jars...
		local dir="$PLUGINS/$1_$2" name="$1" version="$2"; shift 2
		mkdir -p "$dir/META-INF"
		mv "$@" "$dir/"
		local packages
		packages=$(cd "$dir" && for j in *.jar; do unzip -Z1 "$j" '*.class'; done | sed 's|/[^/]*$||' | sort -u | tr / . |
			sed "s/\$/;version=\"$version\"/" | paste -sd, | sed 's/,/,\n /g')
		printf '%s\n' "Manifest-Version: 1.0" "Bundle-ManifestVersion: 2" "Bundle-SymbolicName: $name" \
			"Bundle-Version: $version" "Bundle-ClassPath: $(cd "$dir" && ls *.jar | paste -sd,)" \
			"Export-Package: $packages" \
			"Import-Package: org.w3c.css.sac;version=\"1.3.0\";resolution:=optional" \
			"DynamicImport-Package: *" > "$dir/META-INF/MANIFEST.MF"
	}
	wrap org.apache.batik.css 1.16.0 "$PLUGINS"/batik-{css,util,i18n,constants}-1.16.jar
	wrap org.apache.commons.jxpath 1.3.0 "$PLUGINS"/commons-jxpath-1.3.jar
fi
cp target/de.elretro.csvmaster-1.0.0.jar "$PLUGINS/"

# config.ini: every bundle but the framework, with the start levels the IDE needs
bundles=""
for b in "$PLUGINS"/*; do
	if [ -d "$b" ]; then name=$(basename "$b")
	else name=$(unzip -p "$b" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
	fi
	case "$name" in
		"" | org.eclipse.osgi) continue ;;
		org.eclipse.equinox.common | org.apache.felix.scr | org.eclipse.equinox.event) start="@2:start" ;;
		org.eclipse.core.runtime) start="@start" ;;
		*) start="" ;;
	esac
	bundles="$bundles${bundles:+,}reference\\:file\\:$b$start"
done
mkdir -p "$IDE/configuration"
rm -rf "$IDE"/configuration/org.eclipse.* "$IDE/workspace"
echo "org.eclipse.urischeme/skipAutoRegistration=true" > "$IDE/plugin_customization.ini"
cat > "$IDE/configuration/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
eclipse.pluginCustomization=$IDE/plugin_customization.ini
INI

GSETTINGS_BACKEND=memory exec java -jar "$PLUGINS"/org.eclipse.osgi-*.jar \
	-configuration "$IDE/configuration" -data "$IDE/workspace" -consoleLog "$@"
