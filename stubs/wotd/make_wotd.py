#!/usr/bin/env python3
"""Writes wotd.tsv, the word file the word-of-the-day stand-in server serves: two years of days
(columns 0-2 year of the cycle, month, day), each with a headword of the sample dictionary GXEN,
its part of speech, first sense and example, the topic marker, the list name and a link."""
import datetime, json, os, re

here = os.path.dirname(os.path.abspath(__file__))
gxen = json.load(open(os.path.join(here, '../dictionary-server/full/GXEN.sdc'), encoding='utf-8'))
main = next(l for l in gxen['lists'] if l['type'] == 'Main')
words = [r for r in main['rows'] if r.get('article')]
lists = ['Oxford 3000', 'Oxford 5000', 'OPAL written words', 'OPAL spoken words']
rows = ['year\tmonth\tday\tword\tpos\tdefinition\texample\ttopic\tlist\tlink']
n = 0
for year in (1, 2):
    day = datetime.date(2019, 1, 1)
    while day.year == 2019:
        w = words[n % len(words)]
        art = w['article']
        example = re.sub(r'[{}]', '', (art.get('examples') or [''])[0])
        topic = 'topic' if n % 7 == 6 else ''
        rows.append('\t'.join([str(year), str(day.month), str(day.day), w['v'][0], w['v'][1] or '',
                               art['senses'][0], example, topic, lists[n % len(lists)],
                               'sld-popup-article:' + w['v'][0]]))
        day += datetime.timedelta(days=1)
        n += 1
with open(os.path.join(here, 'wotd.tsv'), 'w', encoding='utf-8', newline='') as f:
    f.write('\r\n'.join(rows) + '\r\n')
