#!/usr/bin/env python3
"""Builds src/main/assets/city_asset_pack.zip, the city pack the asset-delivery stand-in delivers:
cities.csv holding the 102 sample rows of city_asset_pack/src/main/assets/cities.csv plus made-up
towns near them (seeded, so the file is the same on every run) up to the 204857 rows the city map
needs."""
import random, zipfile

ROWS = 204857
SYLLABLES = "ba ra lo ven ti mar sen do ka lu ne bri tor al fen gu sa mi or del".split()
rows = open("city_asset_pack/src/main/assets/cities.csv", encoding="utf-8").read().splitlines()
samples = [r.split("\t") for r in rows]
rnd = random.Random(8)
for i in range(ROWS - len(rows)):
    s = samples[i % len(samples)]
    name = "".join(rnd.choice(SYLLABLES) for _ in range(rnd.randint(2, 3))).capitalize()
    lat = max(-89.0, min(89.0, float(s[8]) + rnd.uniform(-1.5, 1.5)))
    lng = (float(s[9]) + rnd.uniform(-1.5, 1.5) + 180) % 360 - 180
    rows.append("\t".join([str(10000000 + i), name, "", "", s[4], s[5], s[6], s[7],
                           "%.2f" % lat, "%.2f" % lng, str(rnd.randint(5, 900) * 100), "", "", "", ""]))
info = zipfile.ZipInfo("cities.csv", (1980, 1, 1, 0, 0, 0))
info.compress_type = zipfile.ZIP_DEFLATED
with zipfile.ZipFile("src/main/assets/city_asset_pack.zip", "w") as z:
    z.writestr(info, "\n".join(rows) + "\n", compresslevel=9)
