#!/usr/bin/env python3
"""Flattens the Android dependency graph for android-libs/pom.xml.

Maven cannot resolve the published AndroidX graph as it is (hard version ranges that clash,
AAR dependencies declared without <type>aar</type>). This collects the graph of the seeds
(tools/seeds.txt: G:A:V[:aar]), pins every G:A to the highest version seen, repeats until
nothing changes, takes each artifact's type from its POM's <packaging>, and prints one
<dependency> per artifact with all transitive dependencies excluded.
Usage: python3 tools/flatten.py tools/seeds.txt > tools/flat.xml
"""
import os, re, subprocess, sys, tempfile

M2 = os.path.expanduser("~/.m2/repository")
PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
SKIP_SCOPES = {"test", "provided", "system"}


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            q = (m.group(1).lower() if m else p)
            rank = {"alpha": -3, "a": -3, "beta": -2, "b": -2, "rc": -1, "cr": -1}.get(q, 1 if q in ("android", "jre", "final", "ga") else -4)
            out.append((rank, int(m.group(2)) if m and m.group(2) else 0, q))
    return out


def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def packaging(g, a, v):
    try:
        text = open(pom_path(g, a, v), encoding="utf-8", errors="replace").read()
    except OSError:
        return None
    text = re.sub(r"<parent>.*?</parent>", "", text, flags=re.S)
    text = re.sub(r"<dependencies>.*", "", text, flags=re.S)
    m = re.search(r"<packaging>\s*([^<\s]+)\s*</packaging>", text)
    return m.group(1) if m else "jar"


def dep_xml(g, a, v, t, exclude):
    s = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if t != "jar":
        s += f"<type>{t}</type>"
    if exclude:
        s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return s + "</dependency>"


def write_pom(d, deps, managed):
    mgmt = "".join(dep_xml(g, a, v, t, False) for (g, a), (v, _) in managed.items() for t in ("jar", "aar"))
    body = "".join(dep_xml(g, a, v, t, False) for (g, a), (v, t) in deps.items())
    open(os.path.join(d, "pom.xml"), "w").write(
        "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>flat</artifactId>"
        f"<version>1</version><dependencyManagement><dependencies>{mgmt}</dependencies></dependencyManagement>"
        f"<dependencies>{body}</dependencies></project>")


def collect(deps, managed):
    d = tempfile.mkdtemp()
    out = os.path.join(d, "tree.txt")
    for attempt in range(60):
        write_pom(d, deps, managed)
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), f"{PLUGIN}:tree", "-Dverbose",
                            f"-DoutputFile={out}"], capture_output=True, text=True)
        if r.returncode == 0 and os.path.exists(out):
            break
        m = re.search(r"No versions available for ([\w.\-]+):([\w.\-]+):(\w+):\[([\w.\-]+)", r.stdout)
        c = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", r.stdout)
        if c and not m:
            ends = [e.split(" -> ")[-1].strip() for e in re.split(r", (?=[\w.\-]+:[\w.\-]+:\w+:[\w.\-]+ ->)", c.group(1))]
            g, a, t = ends[0].split(":")[:3]
            vs = [re.sub(r"[\[\]()]", "", e.split(":")[3]).split(",")[0] for e in ends]
            v = max(vs, key=vkey)
            old = managed.get((g, a), deps.get((g, a), (v, t)))
            managed[(g, a)] = (max(v, old[0], key=vkey), old[1])
            sys.stderr.write(f"  pinning {g}:{a}:{managed[(g, a)][0]} (conflict)\n")
            continue
        if not m:
            sys.stderr.write(r.stdout[-4000:] + r.stderr[-2000:])
            sys.exit("dependency:tree failed")
        g, a, t, v = m.groups()
        old = managed.get((g, a), deps.get((g, a), (v, t)))
        managed[(g, a)] = (max(v, old[0], key=vkey), old[1] if (g, a) in deps else t)
        sys.stderr.write(f"  pinning {g}:{a}:{managed[(g, a)][0]}\n")
    seen = {}
    for line in open(out):
        for m in re.finditer(r"([\w.\-]+):([\w.\-]+):([\w\-]+):(?:[\w\-]+:)?([\w.\-+]+):(\w+)", line):
            g, a, t, v, scope = m.groups()
            if scope in SKIP_SCOPES or (g, a) == ("x", "flat"):
                continue
            seen.setdefault((g, a), set()).add(v)
        for m in re.finditer(r"version managed from ([\w.\-+]+)|omitted for conflict with ([\w.\-+]+)", line):
            pass
    return seen


def main():
    seeds, forced, dropped = {}, {}, set()
    for line in open(sys.argv[1]):
        line = line.strip()
        if not line or line.startswith("#"):
            continue
        p = line.lstrip("=-").split(":")
        if line[0] == "-":
            dropped.add((p[0], p[1]))
        elif line[0] == "=":
            forced[(p[0], p[1])] = (p[2], p[3] if len(p) > 3 else "jar")
        else:
            seeds[(p[0], p[1])] = (p[2], p[3] if len(p) > 3 else "jar")
    versions = {k: {v} for k, (v, t) in seeds.items()}
    pinned = dict(seeds)
    for rnd in range(30):
        seen = collect(pinned, dict(pinned))
        for k, vs in seen.items():
            versions.setdefault(k, set()).update(vs)
        new = {}
        for k, vs in versions.items():
            v = seeds[k][0] if k in seeds else max(vs, key=vkey)
            t = packaging(k[0], k[1], v) or "jar"
            new[k] = (v, "aar" if t == "aar" else ("jar" if t in ("jar", "bundle") else t))
        sys.stderr.write(f"round {rnd}: {len(new)} artifacts\n")
        if new == pinned:
            break
        pinned = new
    pinned.update(forced)
    out = []
    for (g, a), (v, t) in sorted(pinned.items()):
        if t == "pom" or (g, a) in dropped:
            continue
        if (g, a + "-android") in pinned or (g, a + "-jvm") in pinned:
            continue
        out.append(dep_xml(g, a, v, t, True))
    print("\n".join(out))


if __name__ == "__main__":
    main()
